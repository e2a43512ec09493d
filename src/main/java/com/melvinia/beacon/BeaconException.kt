package com.melvinia.beacon

/**
 * An error of the SDK's own, as opposed to one from the network or the platform.
 */
class BeaconException(message: String) : Exception(message)
