package com.melvinia.beacon.internal.push

import android.content.Context
import com.melvinia.beacon.di.KoinInitialiser
import com.melvinia.beacon.internal.api.BeaconApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Sends a new push token to the API, off the calling thread; a failure is logged.
 */
internal object PushTokenRegistration {

    fun register(context: Context, token: String) {
        // Koin is started before the client is looked up, since a token can arrive before the SDK
        // is opened.
        KoinInitialiser.holder.start(context)
        val apiClient = KoinInitialiser.holder.getKoin()!!.koin.get<BeaconApi>()
        // GlobalScope lets the request outlive the caller, which returns at once.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                apiClient.registerPushToken(token)
            } catch (e: Throwable) {
                Timber.e(e)
            }
        }
    }
}
