package com.melvinia.beacon.core.common

/**
 * Tells whether the SDK may move away from the screen it shows; a locked navigation keeps the
 * config screen from choosing a first screen.
 */
internal interface NavigationHelper {
    fun isNavigationLocked(): Boolean
}

/**
 * Nothing in the SDK locks the navigation, so it is never locked.
 */
internal class TimelineStore : NavigationHelper {
    /**
     * Constant false, so every check lets the caller go on.
     */
    override fun isNavigationLocked(): Boolean = false
}
