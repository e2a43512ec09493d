package com.melvinia.beacon

import com.melvinia.beacon.model.BeaconScreens

/**
 * The screen the host asked the SDK to open, with its arguments (a query, an article id).
 */
data class BeaconScreenRequest(
    val screen: BeaconScreens = BeaconScreens.DEFAULT,
    val args: List<String> = emptyList()
)
