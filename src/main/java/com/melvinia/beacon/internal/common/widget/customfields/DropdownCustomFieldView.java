/*
 * Custom field view that shows the field's options in a popup list anchored to itself, with a
 * leave-blank entry first, and stores the picked option's id as the field value. Binding a field
 * builds items, a list of title/value maps fed to a SimpleAdapter. The options list keeps the raw
 * options so a stored value can be turned back into its label. Picking the blank entry clears the
 * value. The blank label is read from a Koin-provided BeaconStrings at construction.
 */
package com.melvinia.beacon.internal.common.widget.customfields;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import androidx.appcompat.widget.ListPopupWindow;

import com.melvinia.beacon.di.KoinComponentExtensions;
import com.melvinia.beacon.internal.common.BeaconStrings;
import com.melvinia.beacon.internal.core.model.BeaconCustomFieldValue;
import com.melvinia.beacon.internal.model.BeaconCustomField;
import com.melvinia.beacon.internal.model.BeaconCustomFieldOption;
import com.melvinia.beacon.internal.model.UiApiModelsKt;
import com.melvinia.beacon.ui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class DropdownCustomFieldView extends CustomFieldView implements KoinComponentExtensions {
    private final String titleKey = "title";
    private final String valueKey = "value";
    /**
     * Popup rows in display order: the blank entry first, then one map per option. Popup click
     * positions index directly into this list.
     */
    private List<HashMap<String, Object>> items;
    /**
     * Starts empty, so toDisplayText returns "" for any value until a field is bound.
     */
    private List<BeaconCustomFieldOption> options;
    private final String noneLabel;
    private final Lazy stringResolverLazy;

    @Override
    public void onFieldClicked() {
        ListPopupWindow popup = new ListPopupWindow(getContext());
        SimpleAdapter adapter = new SimpleAdapter(getContext(), items,
                R.layout.hs_beacon_view_custom_field_dropdown_item, new String[] { titleKey },
                new int[] { R.id.custom_field_dropdown_item_text });
        popup.setAnchorView(this);
        popup.setAdapter(adapter);
        popup.setWidth(getResources().getDimensionPixelSize(R.dimen.hs_beacon_custom_field_popup_dialog_width));
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // String.valueOf gives "" for the blank entry and the text form of an option id,
                // so an id of 7 becomes "7".
                String title = String.valueOf(items.get(position).get(titleKey));
                String value = String.valueOf(items.get(position).get(valueKey));
                // The blank choice is recognised by its title, so an option whose label equals the
                // leave-blank text also clears the field.
                if (Intrinsics.areEqual(title, noneLabel)) {
                    setFieldValue(UiApiModelsKt.emptyCustomFieldValue());
                } else {
                    setFieldValue(new BeaconCustomFieldValue(getCustomField().getId(), value));
                }
                popup.dismiss();
            }
        });
        popup.show();
    }

    @Override
    public void bindField(BeaconCustomField beaconCustomField) {
        super.bindField(beaconCustomField);
        List<BeaconCustomFieldOption> fieldOptions = beaconCustomField.getOptions();
        if (fieldOptions == null) {
            // A bound field must carry an options list; a null list ends binding with a
            // NullPointerException before any row is added.
            Intrinsics.throwNpe();
            throw null;
        }
        setOptions(fieldOptions);
    }

    private final void setOptions(List<BeaconCustomFieldOption> value) {
        options = value;
        // Rows are appended to whatever items already holds. The blank row is added before the
        // options so it shows first.
        addBlankOption();
        for (BeaconCustomFieldOption option : value)
            addOption(option);
    }

    @Override
    public String toDisplayText(BeaconCustomFieldValue beaconCustomFieldValue) {
        BeaconCustomFieldOption option;
        Iterator<BeaconCustomFieldOption> iterator = options.iterator();
        while (true) {
            if (iterator.hasNext()) {
                BeaconCustomFieldOption next = iterator.next();
                // Compares each option id, as text, with the stored value, so a value "7" matches
                // an option whose id prints as 7. The first match wins.
                if (Intrinsics.areEqual(String.valueOf(next.getId()), beaconCustomFieldValue.getValue())) {
                    option = next;
                    break;
                }
            } else {
                option = null;
                break;
            }
        }
        if (option != null) {
            String label = option.getLabel();
            if (label != null)
                return label;
        }
        // Returns an empty string when no option matches or the matching option has no label.
        return "";
    }

    private final BeaconStrings getStringResolver() {
        return (BeaconStrings) this.stringResolverLazy.getValue();
    }

    private final void addOption(BeaconCustomFieldOption option) {
        Map<String, Object> map = new HashMap<>();
        map.put(titleKey, option.getLabel());
        map.put(valueKey, option.getId());
        items.add((HashMap<String, Object>) map );
    }

    private final void addBlankOption() {
        Map<String, Object> map = new HashMap<>();
        map.put(titleKey, noneLabel);
        map.put(valueKey, "");
        items.add((HashMap<String, Object>) map);
    }

    public DropdownCustomFieldView(Context context, AttributeSet attributeSet, int defStyleAttr,
            Function2<? super BeaconCustomField, ? super BeaconCustomFieldValue, Unit> dataValueChangedListener) {
        super(context, attributeSet, defStyleAttr, dataValueChangedListener);
        items = new ArrayList();
        options = CollectionsKt.emptyList();
        org.koin.core.Koin koin = getKoin();
        org.koin.core.scope.Scope parameters = getParameters();
        // the string resolver is looked up from Koin on first use
        stringResolverLazy = LazyKt.lazy(() -> (parameters == null ? koin.getScopeRegistry().getRootScope() : parameters).get(Reflection.getOrCreateKotlinClass(BeaconStrings.class), null,
                null));
        // Calling getStringResolver here forces the lazy Koin lookup during construction, so the
        // resolver must be resolvable when the view is created.
        noneLabel = getStringResolver().leaveBlank();
    }
}
