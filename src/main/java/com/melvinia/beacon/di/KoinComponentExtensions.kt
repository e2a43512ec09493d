package com.melvinia.beacon.di

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.scope.Scope

/**
 * Resolves Koin from the SDK's own holder once it has been started,
 * falling back to the default Koin instance otherwise.
 * */
internal interface KoinComponentExtensions : KoinComponent {
    /**
     * Prefers the SDK's own holder, so components resolve against the Koin instance started by
     * KoinHolder.start once it exists.
     */
    override fun getKoin(): Koin {
        val koinInHolder = KoinInitialiser.holder.getKoin()?.koin
        return koinInHolder ?: super.getKoin()
    }

    /** The component's own scope; none by default, so lookups use the root scope. */
    fun getParameters(): Scope? = null
}
