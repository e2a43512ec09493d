package com.melvinia.beacon.presentation.action

import com.melvinia.beacon.attachments.Action
import com.melvinia.beacon.core.attachments.ConversationActions

/**
 * What the SDK's own views hand to their screen's reducer.
 */
internal interface BeaconAction : Action {
  /** The email typed in the email prompt: the login that shows the previous conversations. */
  class SubmitEmail(val text: String) : ConversationActions.SetLogin(text), BeaconAction
}
