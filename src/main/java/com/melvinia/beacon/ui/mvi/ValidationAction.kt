/*
 * Carries the fields a form is missing as a single action to apply.
 */
package com.melvinia.beacon.ui.mvi

import com.melvinia.beacon.attachments.Action
import com.melvinia.beacon.attachments.MissingFields

internal sealed class ValidationAction : Action {
  data class Apply(val missingFields: MissingFields) : ValidationAction()
}
