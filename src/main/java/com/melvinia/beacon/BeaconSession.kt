package com.melvinia.beacon

/**
 * What the screens read of the current session: the user's identification and how the contact
 * form treats an identified user.
 */
internal object BeaconSession {

    /**
     * With showContactFields false, an identified user is not asked for a name and email again.
     */
    data class Config(val showContactFields: Boolean = false)

    /**
     * A fixed default, so showContactFields is false here.
     */
    val config = Config()

    /**
     * Goes through Beacon, so it throws BeaconException when no context can be found.
     */
    fun isIdentified(): Boolean = Beacon.isIdentified()
}
