package com.melvinia.beacon.presentation.action

/**
 * What a Beacon view reports to its screen.
 */
internal sealed class BeaconAction {
    /** The email the user typed into the email prompt, as typed. */
    data class SubmitEmail(val email: String) : BeaconAction()
}
