/*
 * Builds one input view per custom form field, using a date, dropdown or single-line view chosen
 * by the field's type, and stacks them in this layout. Created views are kept in a map keyed by
 * field id, which both error marking and value collection read. bindState acts only on a Form
 * state: it creates the views on the first enabled bind, marks missing required fields and shows
 * the layout, while a disabled or empty bind removes everything and hides it. Callers read entered
 * data back through getFieldValues and areRequiredFieldsFilled.
 */
package com.melvinia.beacon.internal.common.widget.customfields

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import com.melvinia.beacon.di.KoinComponentExtensions
import com.melvinia.beacon.internal.common.BeaconStrings
import com.melvinia.beacon.internal.core.model.BeaconCustomFieldValue
import com.melvinia.beacon.internal.extensions.hide
import com.melvinia.beacon.internal.extensions.show
import com.melvinia.beacon.internal.model.BeaconCustomField
import com.melvinia.beacon.internal.model.BeaconCustomFieldType
import com.melvinia.beacon.attachments.ConversationUiState

internal class BeaconFormCustomFieldsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), KoinComponentExtensions {

    /**
     * Uses a resolver passed through getParameters() when present, otherwise Koin's; lazy, so it
     * is looked up only when the first error message is needed.
     */
    private val stringResolver: BeaconStrings by lazy { getParameters()?.get<BeaconStrings>() ?: getKoin().get<BeaconStrings>() }

    /**
     * Keyed by field id; a repeated id replaces the map entry while the earlier view stays a child
     * of the layout.
     */
    private val fieldViews = mutableMapOf<Int, CustomFieldContract>()

    private fun setFieldValue(
        fieldView: CustomFieldContract,
        fieldId: Int,
        value: String?
    ) {
        // Null or blank values are skipped, so the field keeps whatever it shows after binding.
        if (!value.isNullOrBlank()) {
            fieldView.setFieldValue(BeaconCustomFieldValue(fieldId, value))
        }
    }

    private fun addFieldView(
        beaconCustomField: BeaconCustomField,
        dataValueChanged: (BeaconCustomField, BeaconCustomFieldValue) -> Unit,
        value: String?
    ) {
        val layout: FrameLayout
        val fieldView: CustomFieldContract

        // Every type other than date and dropdown falls through to the single-line view.
        when (beaconCustomField.type) {
            BeaconCustomFieldType.date -> {
                val dateView = DateCustomFieldView(context, null, 0, dataValueChanged)
                layout = dateView
                fieldView = dateView
            }
            BeaconCustomFieldType.dropdown -> {
                val dropdownView = DropdownCustomFieldView(context, null, 0, dataValueChanged)
                layout = dropdownView
                fieldView = dropdownView
            }
            else -> {
                val singleLineView = SingleLineFieldView(context, null, 0, dataValueChanged)
                layout = singleLineView
                fieldView = singleLineView
            }
        }

        layout.id = ViewCompat.generateViewId()
        addView(layout)
        // The saved value is applied only after the view is attached and bound to its field.
        fieldView.bindField(beaconCustomField)
        setFieldValue(fieldView, beaconCustomField.id, value)
        fieldViews[beaconCustomField.id] = fieldView
    }

    private fun setRequiredMessages(fields: List<BeaconCustomField>) {
        if (fields.isNotEmpty()) {
            fields.forEach {
                // Ids with no created view are skipped; errors are only set here, never cleared.
                fieldViews[it.id]?.showError(stringResolver.fieldRequiredError())
            }
        }
    }

    private fun addFields(
        fields: List<BeaconCustomField>,
        dataValueChanged: (BeaconCustomField, BeaconCustomFieldValue) -> Unit,
        savedValues: Map<Int, String>
    ) {
        fields.forEach { field ->
            val savedValue = savedValues[field.id]
            addFieldView(field, dataValueChanged, savedValue)
        }
    }

    private fun bindFields(
        enabled: Boolean,
        fields: List<BeaconCustomField>,
        requiredFields: List<BeaconCustomField>,
        savedValues: Map<Int, String>,
        dataValueChanged: (BeaconCustomField, BeaconCustomFieldValue) -> Unit
    ) {
        if (enabled && fields.isNotEmpty()) {
            // Views are built only when the map is empty, so later binds reuse them and
            // savedValues only seed newly created views.
            if (fieldViews.isEmpty()) addFields(fields, dataValueChanged, savedValues)
            setRequiredMessages(requiredFields)
            show()
        } else {
            // Clearing the map lets the next enabled bind rebuild the views from saved values.
            this.removeAllViews()
            fieldViews.clear()
            hide()
        }
    }

    fun bindState(
        state: ConversationUiState,
        dataValueChanged: (BeaconCustomField, BeaconCustomFieldValue) -> Unit
    ) {
        if (state !is ConversationUiState.Form) return
        with(state) {
            // Live field values win; e.g. with fieldValues empty and a saved value for id 7, field
            // 7 is prefilled from the saved form.
            val values = if (fieldValues.isEmpty()) savedForm.customFieldValues else fieldValues
            bindFields(config.customFieldsEnabled, customFields, validation.missingRequiredCustomFields, values, dataValueChanged)
        }
    }

    fun areRequiredFieldsFilled(): Boolean {
        // Any non-empty value passes, including whitespace only; with no required fields the
        // result is true.
        return getFieldValues()
            .filterKeys { it.required }
            .all { it.value.value.length > 0 }
    }

    fun getFieldValues(): Map<BeaconCustomField, BeaconCustomFieldValue> {
        // Keyed by field, so two views returning equal fields keep only the last one read.
        val fieldValues = mutableMapOf<BeaconCustomField, BeaconCustomFieldValue>()
        fieldViews.values.forEach {
            val (field, value) = it.getFieldAndValuePair()
            fieldValues[field] = value
        }
        return fieldValues
    }
}
