/*
 * Turns LoadConfigAction into view states: Downloading first, then whatever the config use case
 * returns, run on the IO context and posted from the UI context. Any other action posts Loading
 * instead.
 */
package com.melvinia.beacon.internal.domain.config

import com.melvinia.beacon.BeaconDatastore
import com.melvinia.beacon.attachments.Action
import com.melvinia.beacon.attachments.AttachmentStatus
import com.melvinia.beacon.attachments.BaseReducer
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Asks for the config and the first screen it decides. */
internal object LoadConfigAction : Action

internal class BeaconConfigReducer(
    private val getConfigUseCase: GetBeaconConfigUseCase,
    private val datastore: BeaconDatastore,
    private val uiContext: CoroutineContext = Dispatchers.Main,
    private val ioContext: CoroutineContext = Dispatchers.IO
) : BaseReducer() {

    private fun loadConfig() {
        GlobalScope.launch(uiContext) {
            postViewState(AttachmentStatus.Downloading)
            // withContext suspends this UI coroutine until the use case returns on the IO context,
            // so its result is always posted after Downloading.
            postViewState(withContext(ioContext) { getConfigUseCase() })
        }
    }

    override fun dispatch(action: Action, previousState: AttachmentStatus) {
        when (action) {
            is LoadConfigAction -> loadConfig()
            else -> postViewState(AttachmentStatus.Loading)
        }
    }
}
