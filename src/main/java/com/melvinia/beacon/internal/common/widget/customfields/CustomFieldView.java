/*
 * Base form widget for a custom field whose value is chosen rather than typed. bindField stores
 * the field, sets its hint and sends taps on the container, the input layout and the text box to
 * the subclass's onFieldClicked. The subclass then calls setFieldValue, which stores the value,
 * shows it through toDisplayText, clears any error when the text is non-empty, and passes field
 * and value to the listener given at construction. getFieldAndValuePair reads back the same stored
 * pair, so bindField must run before either of those two calls.
 */
package com.melvinia.beacon.internal.common.widget.customfields;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.melvinia.beacon.di.KoinComponentExtensions;
import com.melvinia.beacon.internal.common.BeaconStrings;
import com.melvinia.beacon.internal.core.model.BeaconCustomFieldValue;
import com.melvinia.beacon.internal.model.BeaconCustomField;
import com.melvinia.beacon.internal.model.UiApiModelsKt;
import com.melvinia.beacon.ui.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public abstract class CustomFieldView extends FrameLayout implements CustomFieldContract, KoinComponentExtensions {
    /**
     * Set by bindField or setCustomField; while it is null, getCustomField, setFieldValue and
     * getFieldAndValuePair throw UninitializedPropertyAccessException.
     */
    public BeaconCustomField customField;
    /**
     * Starts as the empty value, so getFieldAndValuePair before any setFieldValue returns the
     * bound field paired with that empty value.
     */
    private BeaconCustomFieldValue customFieldValue;
    private final Lazy editTextLazy;
    private final Lazy inputLayoutLazy;
    private final Lazy stringResolverLazy;
    private final Function2<BeaconCustomField, BeaconCustomFieldValue, Unit> valueChangedListener;

    public CustomFieldView(Context context, AttributeSet attributeSet, int defStyleAttr, Function2<? super BeaconCustomField, ? super BeaconCustomFieldValue, Unit> dataValueChangedListener) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(dataValueChangedListener, "dataValueChangedListener");
        // Called with the bound field and the new value on every setFieldValue; the cast only
        // narrows the wildcard types, which a listener accepting supertypes still satisfies.
        this.valueChangedListener = (Function2<BeaconCustomField, BeaconCustomFieldValue, Unit>) dataValueChangedListener;
        // Both child views are looked up on first use; nothing reads them until the layout is
        // inflated at the end of the constructor, so findViewById finds the inflated children.
        this.inputLayoutLazy = LazyKt.lazy(new InputLayoutFinder());
        this.editTextLazy = LazyKt.lazy(new EditTextFinder());
        // The strings provider is resolved through Koin on its first use, from this view's scope
        // or from the root scope when that is null.
        this.stringResolverLazy = LazyKt.lazy(new StringResolverFactory(getKoin(), null, getParameters(), null));
        this.customFieldValue = UiApiModelsKt.emptyCustomFieldValue();
        // Inflates the popup layout with this view as parent, so the input layout and text box
        // become its children.
        View.inflate(context, R.layout.hs_beacon_view_custom_field_popup, this);
    }

    public final BeaconCustomField getCustomField() {
        BeaconCustomField beaconCustomField = this.customField;
        if (beaconCustomField != null) {
            return beaconCustomField;
        }
        Intrinsics.throwUninitializedPropertyAccessException("customField");
        throw null;
    }

    public final void setCustomField(BeaconCustomField beaconCustomField) {
        Intrinsics.checkParameterIsNotNull(beaconCustomField, "<set-?>");
        this.customField = beaconCustomField;
    }

    @Override
    protected void onFinishInflate() {
        // Until bindField runs, the hint shows the generic select-an-option prompt; bindField
        // replaces it with the field's own label.
        super.onFinishInflate();
        setDefaultHint();
    }

    /**
     * A required field gets its name wrapped by the customFieldsRequired string; an optional one
     * shows the bare name.
     */
    private final void updateHint(BeaconCustomField beaconCustomField) {
        if (beaconCustomField.getRequired()) {
            getInputLayout().setHint(getStringResolver().customFieldsRequired(beaconCustomField.getName()));
        } else {
            getInputLayout().setHint(beaconCustomField.getName());
        }
    }

    private final void setDefaultHint() {
        getInputLayout().setHint(getStringResolver().selectOption());
    }

    /**
     * Only a non-empty display text clears the error, so setting an empty value on a required
     * field that shows an error leaves the message visible.
     */
    private final void showValue(BeaconCustomFieldValue beaconCustomFieldValue) {
        CharSequence displayText = toDisplayText(beaconCustomFieldValue);
        getEditText().setText(new SpannableStringBuilder(displayText));
        if (displayText.length() > 0) {
            clearError();
        }
    }

    private final void clearError() {
        getInputLayout().setError(null);
    }

    private final EditText getEditText() {
        return (EditText) this.editTextLazy.getValue();
    }

    private final TextInputLayout getInputLayout() {
        return (TextInputLayout) this.inputLayoutLazy.getValue();
    }

    private final BeaconStrings getStringResolver() {
        return (BeaconStrings) this.stringResolverLazy.getValue();
    }

    @Override
    public org.koin.core.scope.Scope getParameters() {
        return KoinComponentExtensions.DefaultImpls.getParameters(this);
    }

    @Override
    public void bindField(BeaconCustomField beaconCustomField) {
        Intrinsics.checkParameterIsNotNull(beaconCustomField, "beaconCustomField");
        this.customField = beaconCustomField;
        // The same handler goes on the container and on both children, so a tap that lands on a
        // child view, which would otherwise handle the touch itself, still reaches onFieldClicked.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CustomFieldView.this.onFieldClicked();
            }
        });
        getInputLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CustomFieldView.this.onFieldClicked();
            }
        });
        getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CustomFieldView.this.onFieldClicked();
            }
        });
        updateHint(beaconCustomField);
    }

    @Override
    public void setFieldValue(BeaconCustomFieldValue beaconCustomFieldValue) {
        Intrinsics.checkParameterIsNotNull(beaconCustomFieldValue, "customFieldValue");
        // The value is stored and shown before the listener call, so if no field is bound it is
        // still kept and displayed before the exception is thrown.
        this.customFieldValue = beaconCustomFieldValue;
        showValue(beaconCustomFieldValue);
        Function2<BeaconCustomField, BeaconCustomFieldValue, Unit> listener = this.valueChangedListener;
        BeaconCustomField beaconCustomField = this.customField;
        if (beaconCustomField != null) {
            listener.invoke(beaconCustomField, beaconCustomFieldValue);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("customField");
            throw null;
        }
    }

    @Override
    public void showError(String errorMessage) {
        Intrinsics.checkParameterIsNotNull(errorMessage, "errorMessage");
        getInputLayout().setError(errorMessage);
    }

    /**
     * Subclasses decide what a tap does; a value chosen there reaches the form through
     * setFieldValue.
     */
    public abstract void onFieldClicked();

    @Override
    public Pair<BeaconCustomField, BeaconCustomFieldValue> getFieldAndValuePair() {
        BeaconCustomField beaconCustomField = this.customField;
        if (beaconCustomField != null) {
            return new Pair<>(beaconCustomField, this.customFieldValue);
        }
        Intrinsics.throwUninitializedPropertyAccessException("customField");
        throw null;
    }

    @Override
    public org.koin.core.Koin getKoin() {
        return KoinComponentExtensions.DefaultImpls.getKoin(this);
    }

    /**
     * Text shown in the box for a value; subclasses can override it to show something other than
     * the raw stored value, and this default returns getValue unchanged.
     */
    public String toDisplayText(BeaconCustomFieldValue beaconCustomFieldValue) {
        Intrinsics.checkParameterIsNotNull(beaconCustomFieldValue, "beaconCustomFieldValue");
        return beaconCustomFieldValue.getValue();
    }

    /**
     * Lazy initializer returning the TextInputLayout child by id; it runs once, on the first
     * getInputLayout call, and the result is reused afterwards.
     */
    private final class InputLayoutFinder extends Lambda<TextInputLayout> implements Function0<TextInputLayout> {
        InputLayoutFinder() {
            super(0);
        }

        @Override
        public final TextInputLayout invoke() {
            return CustomFieldView.this.findViewById(R.id.custom_field_input_layout);
        }
    }

    /**
     * Lazy initializer returning the popup text box by id; it runs once, on the first getEditText
     * call.
     */
    private final class EditTextFinder extends Lambda<EditText> implements Function0<EditText> {
        EditTextFinder() {
            super(0);
        }

        @Override
        public final EditText invoke() {
            return CustomFieldView.this.findViewById(R.id.custom_field_popup_text);
        }
    }
}
