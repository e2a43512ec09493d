/*
 * Fetches one page of conversations from the repository and turns it into a state, pairing the
 * items with the datastore's unread count and the page's more-pages flag.
 */
package com.melvinia.beacon.internal.domain.conversations.usecases

import com.melvinia.beacon.BeaconDatastore
import com.melvinia.beacon.internal.data.ConfigRepository
import com.melvinia.beacon.internal.model.BeaconConversationPreview
import com.melvinia.beacon.state.conversations.ConversationsState
import java.io.IOException

internal class GetConversationsUseCase(
    private val datastore: BeaconDatastore,
    private val repository: ConfigRepository
) {

    /**
     * Keeps only previews whose threadCount is above zero.
     */
    private fun filterWithThreads(conversations: List<BeaconConversationPreview>) =
        conversations.filter { it.threadCount > 0 }

    @Throws(IOException::class)
    suspend operator fun invoke(page: Int): ConversationsState {
        val result = repository.fetchConversations(page)
        return when {
            // Emptiness is tested before filtering, so a page of three previews all with
            // threadCount 0 gives Loaded with an empty list, not Empty.
            result.items.isEmpty() -> ConversationsState.Empty(unreadCount = datastore.unreadCount())
            else -> ConversationsState.Loaded(
                conversations = filterWithThreads(result.items),
                unreadCount = datastore.unreadCount(),
                hasMore = result.paging.hasMore()
            )
        }
    }
}
