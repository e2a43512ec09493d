/*
 * Tests the conversation use cases without Robolectric. SetEmailForConversationsUseCase validates
 * and stores an email, then loads through ShowPreviousMessagesUseCase and GetConversationsUseCase.
 * The fake datastore reports the user as authenticated exactly when the email field is non-empty,
 * and its setEmail writes that field, so storing an email changes what the next load sees. Each
 * fetch records the page number it asked for in requested.
 */
package com.melvinia.beacon.internal.domain.conversations

import com.melvinia.beacon.BeaconDatastore
import com.melvinia.beacon.fake
import com.melvinia.beacon.internal.core.model.Paging
import com.melvinia.beacon.internal.data.ConfigRepository
import com.melvinia.beacon.internal.domain.conversations.usecases.GetConversationsUseCase
import com.melvinia.beacon.internal.domain.conversations.usecases.SetEmailForConversationsUseCase
import com.melvinia.beacon.internal.domain.conversations.usecases.ShowPreviousMessagesUseCase
import com.melvinia.beacon.internal.model.BeaconConversationPreview
import com.melvinia.beacon.internal.model.BeaconConversationsApi
import com.melvinia.beacon.state.conversations.ConversationsState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class ConversationsUseCasesTest {
    private var email = ""
    private val requested = mutableListOf<Int>()
    private val datastore = fake<BeaconDatastore>(
        "isAuthenticated" to { _: Array<Any?> -> email.isNotEmpty() },
        "setEmail" to { args: Array<Any?> -> email = args[0] as String },
        "unreadCount" to 0
    )

    /**
     * The n-th fetch returns the n-th page given, whatever page number it asks for; a fetch beyond
     * the pages given throws.
     */
    private fun useCases(vararg pages: BeaconConversationsApi): SetEmailForConversationsUseCase {
        val repository = fake<ConfigRepository>("fetchConversations" to { args: Array<Any?> ->
            requested += args[0] as Int
            pages[requested.size - 1]
        })
        val show = ShowPreviousMessagesUseCase(datastore, GetConversationsUseCase(datastore, repository), Dispatchers.Unconfined)
        return SetEmailForConversationsUseCase(datastore, show)
    }

    /**
     * Previews get ids "0", "1", and so on, in order with the given thread counts. The second
     * Paging value is 2 when hasMore is set and 1 otherwise.
     */
    private fun page(hasMore: Boolean, vararg threadCounts: Int) = BeaconConversationsApi(
        threadCounts.mapIndexed { i, n -> BeaconConversationPreview("$i", threadCount = n) },
        Paging(1, if (hasMore) 2 else 1)
    )

    @Test
    fun `an email is asked for, checked and stored before the first page is loaded`() = runBlocking {
        val setEmail = useCases(page(true, 2, 0, 1))
        assertEquals(ConversationsState.EmptyEmail, setEmail(" "))
        assertEquals(ConversationsState.InvalidEmail, setEmail("sam@"))
        // Refused emails are not stored and cause no fetch.
        assertEquals("", email)
        assertEquals(emptyList<Int>(), requested)

        // Conversations without threads are left out.
        val loaded = setEmail("sam@example.com") as ConversationsState.Loaded
        // The thread counts are 2, 0 and 1, so the preview with id "1" has no threads and is
        // dropped.
        assertEquals(listOf("0", "2"), loaded.conversations.map { it.id })
        assertEquals(true, loaded.hasMore)
        assertEquals("sam@example.com", email)
        assertEquals(listOf(1), requested)
    }

    @Test
    fun `an unknown user gets no request, and an empty page ends the paging`() = runBlocking {
        val repository = fake<ConfigRepository>("fetchConversations" to page(false))
        val show = ShowPreviousMessagesUseCase(datastore, GetConversationsUseCase(datastore, repository), Dispatchers.Unconfined)
        // The email is still empty, so the datastore reports no authentication.
        assertEquals(ConversationsState.Unavailable, show())
        email = "sam@example.com"
        assertEquals(ConversationsState.Empty(0), show())
        // A page with no items and hasMore false ends the paging.
        assertEquals(ConversationsState.Page(emptyList(), hasMore = false), show.loadPage(2))
    }
}
