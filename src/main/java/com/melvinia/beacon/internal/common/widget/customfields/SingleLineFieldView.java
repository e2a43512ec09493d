/*
 * Form widget for a custom field typed directly as text. bindField stores the field, sets the
 * hint, and picks the keyboard type from the field type; for multiline fields it also sets the
 * height, a length limit and the gravity. It then attaches ValueTextWatcher, which on each edit
 * rebuilds the current value from the field id and the text, clears the error once text is
 * present, and passes the pair to the listener given at construction. setFieldValue only writes
 * the text box and the stored value, and getFieldAndValuePair returns the stored pair, throwing
 * until bindField has run.
 */
package com.melvinia.beacon.internal.common.widget.customfields;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.melvinia.beacon.di.KoinComponentExtensions;
import com.melvinia.beacon.internal.common.BeaconStrings;
import com.melvinia.beacon.internal.core.model.BeaconCustomFieldValue;
import com.melvinia.beacon.internal.extensions.AndroidExtensionsKt;
import com.melvinia.beacon.internal.extensions.StringExtensionsKt;
import com.melvinia.beacon.internal.model.BeaconCustomField;
import com.melvinia.beacon.internal.model.BeaconCustomFieldType;
import com.melvinia.beacon.internal.model.UiApiModelsKt;
import com.melvinia.beacon.ui.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SingleLineFieldView extends FrameLayout implements CustomFieldContract, KoinComponentExtensions {
    /**
     * Assigned only in bindField; getFieldAndValuePair and ValueTextWatcher throw
     * UninitializedPropertyAccessException while it is null.
     */
    private BeaconCustomField customField;
    /**
     * Holds the empty value until setFieldValue runs or the user edits the text; read by
     * getFieldAndValuePair and passed to the listener.
     */
    private BeaconCustomFieldValue currentValue;
    private final Lazy editTextLazy;
    private final Lazy inputLayoutLazy;
    private final Lazy stringResolverLazy;
    private final Function2<BeaconCustomField, BeaconCustomFieldValue, Unit> valueChangedListener;

    public SingleLineFieldView(Context context, AttributeSet attributeSet, int defStyleAttr, Function2<? super BeaconCustomField, ? super BeaconCustomFieldValue, Unit> dataValueChangedListener) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(dataValueChangedListener, "dataValueChangedListener");
        this.valueChangedListener = (Function2<BeaconCustomField, BeaconCustomFieldValue, Unit>) dataValueChangedListener;
        // Child views are found by id on first use, which comes after the layout is inflated at
        // the end of the constructor.
        this.inputLayoutLazy = LazyKt.lazy(new InputLayoutLookup());
        this.editTextLazy = LazyKt.lazy(new EditTextLookup());
        // The strings provider comes from Koin on first use, through
        // SingleLineStringResolverFactory.
        this.stringResolverLazy = LazyKt.lazy(new SingleLineStringResolverFactory(getKoin(), null, getParameters(), null));
        this.currentValue = UiApiModelsKt.emptyCustomFieldValue();
        // Inflates the single-line layout with this view as parent, supplying the input layout and
        // text box looked up above.
        View.inflate(context, R.layout.hs_beacon_view_custom_field_single_line, this);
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
    public void setFieldValue(BeaconCustomFieldValue beaconCustomFieldValue) {
        Intrinsics.checkParameterIsNotNull(beaconCustomFieldValue, "customFieldValue");
        this.currentValue = beaconCustomFieldValue;
        // setFieldValue itself never calls the listener; the listener is reached only from
        // ValueTextWatcher, which also replaces currentValue with a value built from the field id
        // on the next edit.
        getEditText().setText(StringExtensionsKt.toSpannableStringBuilder(beaconCustomFieldValue.getValue()));
        // Clearing depends on what the box holds after setText, so an empty value leaves any shown
        // error in place.
        CharSequence text = getEditText().getText();
        Intrinsics.checkExpressionValueIsNotNull(text, "editText.text");
        if (text.length() > 0) {
            clearError();
        }
    }

    @Override
    public void bindField(BeaconCustomField beaconCustomField) {
        Intrinsics.checkParameterIsNotNull(beaconCustomField, "field");
        this.customField = beaconCustomField;
        // Unlike CustomFieldView there is no default prompt here; the hint exists only after
        // bindField, with required fields wrapped by the customFieldsRequired string.
        updateHint(beaconCustomField);
        BeaconCustomFieldType type = beaconCustomField.getType();
        // Field types other than these three keep whatever input type the inflated layout gives
        // the box.
        switch (type) {
            case singleline:
                getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case number:
                getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case multiline: {
                EditText editText = getEditText();
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_LONG_MESSAGE
                        | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                // Height and maximum length come from integer resources; setFilters replaces any
                // filters the box already had, leaving only this length limit.
                editText.setLines(editText.getResources().getInteger(R.integer.hs_beacon_message_number_of_lines));
                editText.setFilters(new InputFilter.LengthFilter[]{new InputFilter.LengthFilter(editText.getResources().getInteger(R.integer.hs_beacon_message_multi_line_length))});
                // Text starts at the top corner instead of the vertical centre.
                editText.setGravity(Gravity.TOP | Gravity.LEFT);
                break;
            }
            default:
                break;
        }
        // Registered last, once the field is known; before bindField no watcher exists, so typing
        // does not update currentValue or reach the listener.
        AndroidExtensionsKt.afterTextChanged(getEditText(), new ValueTextWatcher());
    }

    @Override
    public void showError(String errorMessage) {
        Intrinsics.checkParameterIsNotNull(errorMessage, "errorMessage");
        // The message stays until the box holds non-empty text, set either through setFieldValue
        // or by typing.
        getInputLayout().setError(errorMessage);
    }

    @Override
    public Pair<BeaconCustomField, BeaconCustomFieldValue> getFieldAndValuePair() {
        BeaconCustomField beaconCustomField = this.customField;
        if (beaconCustomField != null) {
            return new Pair<>(beaconCustomField, this.currentValue);
        }
        Intrinsics.throwUninitializedPropertyAccessException("customField");
        throw null;
    }

    @Override
    public org.koin.core.Koin getKoin() {
        return KoinComponentExtensions.DefaultImpls.getKoin(this);
    }

    private final void clearError() {
        getInputLayout().setError(null);
    }

    /**
     * Required fields show their name wrapped by the customFieldsRequired string; optional ones
     * show the bare name.
     */
    private final void updateHint(BeaconCustomField beaconCustomField) {
        if (beaconCustomField.getRequired()) {
            getInputLayout().setHint(getStringResolver().customFieldsRequired(beaconCustomField.getName()));
        } else {
            getInputLayout().setHint(beaconCustomField.getName());
        }
    }

    /**
     * Lazy initializer returning the TextInputLayout child by id; it runs once, on the first
     * getInputLayout call.
     */
    private final class InputLayoutLookup extends Lambda<TextInputLayout> implements Function0<TextInputLayout> {
        InputLayoutLookup() {
            super(0);
        }

        @Override
        public final TextInputLayout invoke() {
            return SingleLineFieldView.this.findViewById(R.id.custom_field_input_layout);
        }
    }

    /**
     * Looks up custom_field_text, the single-line layout's box, not the popup box id used by
     * CustomFieldView.
     */
    private final class EditTextLookup extends Lambda<EditText> implements Function0<EditText> {
        EditTextLookup() {
            super(0);
        }

        @Override
        public final EditText invoke() {
            return SingleLineFieldView.this.findViewById(R.id.custom_field_text);
        }
    }

    // Stores the typed text as the field value and notifies the listener.
    private final class ValueTextWatcher extends Lambda implements Function1 {
        ValueTextWatcher() {
            super(1);
        }

        /**
         * Untyped entry point: it casts the argument to Editable, delegates to the typed invoke,
         * and returns Unit.
         */
        @Override
        public Object invoke(Object o) {
            invoke((Editable) o);
            return Unit.INSTANCE;
        }

        public final void invoke(Editable input) {
            Intrinsics.checkParameterIsNotNull(input, "input");
            BeaconCustomField field = SingleLineFieldView.this.customField;
            if (field == null) {
                Intrinsics.throwUninitializedPropertyAccessException("customField");
                throw null;
            }
            // For a field with id 7 and typed text "42", the stored value becomes a new value with
            // id 7 and text "42", replacing whatever setFieldValue stored.
            SingleLineFieldView.this.currentValue = new BeaconCustomFieldValue(field.getId(), input.toString());
            CharSequence text = SingleLineFieldView.this.getEditText().getText();
            Intrinsics.checkExpressionValueIsNotNull(text, "editText.text");
            // Typing the first character removes an earlier error; deleting all text leaves any
            // current error as it is.
            if (text.length() > 0) {
                SingleLineFieldView.this.clearError();
            }
            BeaconCustomField boundField = SingleLineFieldView.this.customField;
            if (boundField == null) {
                Intrinsics.throwUninitializedPropertyAccessException("customField");
                throw null;
            }
            // Called on every edit, including one that empties the box, with the freshly built
            // value.
            SingleLineFieldView.this.valueChangedListener.invoke(boundField, SingleLineFieldView.this.currentValue);
        }
    }
}
