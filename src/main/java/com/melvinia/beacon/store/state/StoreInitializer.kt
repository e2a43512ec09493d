package com.melvinia.beacon.store.state

import com.melvinia.beacon.di.KoinInitialiser

/**
 * Builds the SDK's store modules, so a screen's view model finds them ready.
 */
internal object StoreInitializer {
    fun initialize() {
        // Creating Modules and reading its list builds the module definitions.
        KoinInitialiser.Modules().modules
    }
}
