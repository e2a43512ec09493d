/*
 * Wraps GetConversationsUseCase and runs each fetch on ioContext. invoke loads page 1 only when
 * the datastore reports authentication, otherwise returning Unavailable; loadPage fetches any page
 * and reshapes it into a Page state. IOException from the fetch reaches the caller.
 */
package com.melvinia.beacon.internal.domain.conversations.usecases

import com.melvinia.beacon.BeaconDatastore
import com.melvinia.beacon.state.conversations.ConversationsState
import java.io.IOException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ShowPreviousMessagesUseCase(
    private val dataStore: BeaconDatastore,
    private val getConversationsUseCase: GetConversationsUseCase,
    private val ioContext: CoroutineContext = Dispatchers.IO
) {

    @Throws(IOException::class)
    suspend fun loadPage(page: Int): ConversationsState {
        val result = withContext(ioContext) {
            getConversationsUseCase(page)
        }
        // Loaded keeps its filtered list and flag; Empty and any other state become an empty Page
        // with hasMore false.
        return when (result) {
            is ConversationsState.Empty -> ConversationsState.Page(emptyList(), hasMore = false)
            is ConversationsState.Loaded -> ConversationsState.Page(
                result.conversations,
                hasMore = result.hasMore
            )
            else -> ConversationsState.Page(emptyList(), hasMore = false)
        }
    }

    @Throws(IOException::class)
    suspend operator fun invoke(): ConversationsState {
        return when (dataStore.isAuthenticated()) {
            false -> ConversationsState.Unavailable
            // The first load always requests page 1.
            true -> withContext(ioContext) { getConversationsUseCase(1) }
        }
    }

    companion object
}
