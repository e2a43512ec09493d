/*
 * Contract for one custom-field input: bind a field definition, set or read its value as a
 * field/value pair, and show a validation error.
 */
package com.melvinia.beacon.internal.common.widget.customfields;

import com.melvinia.beacon.internal.core.model.BeaconCustomFieldValue;
import com.melvinia.beacon.internal.model.BeaconCustomField;

import kotlin.Pair;

public interface CustomFieldContract {
    void bindField(BeaconCustomField beaconCustomField);

    Pair<BeaconCustomField, BeaconCustomFieldValue> getFieldAndValuePair();

    void setFieldValue(BeaconCustomFieldValue beaconCustomFieldValue);

    void showError(String errorMessage);
}
