/*
 * Custom field view that opens a themed date picker preset to today and stores the chosen date,
 * formatted through a string resource, as the field value. A neutral discard button clears the
 * value instead. The discard label comes from a BeaconStrings resolver fetched lazily from Koin,
 * so the lookup first happens when the picker is opened.
 */
package com.melvinia.beacon.internal.common.widget.customfields;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.DatePicker;

import com.melvinia.beacon.di.KoinComponentExtensions;
import com.melvinia.beacon.internal.common.BeaconStrings;
import com.melvinia.beacon.internal.core.model.BeaconCustomFieldValue;
import com.melvinia.beacon.internal.model.BeaconCustomField;
import com.melvinia.beacon.internal.model.UiApiModelsKt;
import com.melvinia.beacon.ui.R;

import java.text.DecimalFormat;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;

public final class DateCustomFieldView extends CustomFieldView implements KoinComponentExtensions {
    private final Lazy stringResolverLazy;

    /**
     * Holds the most recently shown dialog; each click builds and shows a new one.
     */
    private DatePickerDialog datePickerDialog;

    @Override
    public void onFieldClicked() {
        org.threeten.bp.LocalDateTime today = org.threeten.bp.LocalDateTime.now();
        Context context = getContext();
        int dialogTheme = R.style.hs_beacon_Theme_DatePickerDialogTheme;
        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
                DecimalFormat twoDigits = new DecimalFormat("00");
                String dateFormat = getResources().getString(R.string.hs_beacon_custom_field_date);
                // DatePicker months are 0-based, hence month + 1. The "00" pattern pads to at
                // least two digits, so 2024, month 2, day 5 become 2024, 03, 05. They are passed
                // to the format string in year, month, day order.
                Object[] dateParts = {twoDigits.format(year), twoDigits.format(month + 1), twoDigits.format(day)};
                String date = String.format(dateFormat, dateParts);
                setFieldValue(new BeaconCustomFieldValue(getCustomField().getId(), date));
            }
        };
        int year = today.getYear();
        // LocalDateTime months run 1 to 12 while DatePickerDialog expects 0 to 11, so March (3) is
        // passed as 2.
        int month = today.getMonthValue() - 1;
        int day = today.getDayOfMonth();
        datePickerDialog = new DatePickerDialog(context, dialogTheme, dateSetListener, year, month, day);
        datePickerDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getStringResolver().discard(), new DialogInterface.OnClickListener() {

            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                // Discard replaces any chosen date with the empty custom field value.
                setFieldValue(UiApiModelsKt.emptyCustomFieldValue());
            }
        });
        datePickerDialog.show();
    }

    private final BeaconStrings getStringResolver() {
        return (BeaconStrings) this.stringResolverLazy.getValue();
    }

    public DateCustomFieldView(Context context, AttributeSet attributeSet, int defStyleAttr,
            Function2<? super BeaconCustomField, ? super BeaconCustomFieldValue, Unit> dataValueChangedListener) {
        super(context, attributeSet, defStyleAttr, dataValueChangedListener);
        org.koin.core.Koin koin = getKoin();
        // Resolution uses the scope returned by getParameters when there is one and falls back to
        // Koin's root scope otherwise.
        org.koin.core.scope.Scope parameters = getParameters();
        // the string resolver is looked up from Koin on first use
        stringResolverLazy = LazyKt.lazy(() -> (parameters == null ? koin.getScopeRegistry().getRootScope() : parameters).get(Reflection.getOrCreateKotlinClass(BeaconStrings.class), null,
                null));
    }
}
