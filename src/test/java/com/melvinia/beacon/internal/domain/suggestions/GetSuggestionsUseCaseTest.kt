/*
 * Runs loadState on fresh fakes for each case, mapping the config, messaging availability and
 * unread count to a suggestions state.
 */
package com.melvinia.beacon.internal.domain.suggestions

import com.melvinia.beacon.BeaconDatastore
import com.melvinia.beacon.attachments.AttachmentStatus
import com.melvinia.beacon.fake
import com.melvinia.beacon.internal.core.model.BeaconArticleSuggestion
import com.melvinia.beacon.internal.core.model.BeaconConfig
import com.melvinia.beacon.internal.core.model.BeaconContactForm
import com.melvinia.beacon.internal.data.ConfigRepository
import com.melvinia.beacon.presentation.attachments.SuggestionsState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class GetSuggestionsUseCaseTest {
    private val suggestion = BeaconArticleSuggestion(BeaconArticleSuggestion.ARTICLE, BeaconArticleSuggestion.Suggestion(id = "1"))
    private val docsAndMessaging = BeaconConfig(id = "b1", docsEnabled = true, messagingEnabled = true,
        messaging = BeaconConfig.Messaging(contactForm = BeaconContactForm(showGetInTouch = true)))

    private fun state(config: BeaconConfig?, messagingAvailable: Boolean = true, unread: Int = 0): AttachmentStatus {
        val datastore = fake<BeaconDatastore>(
            "getSuggestedArticles" to emptyList<Any>(),
            "isMessagingAvailable" to messagingAvailable
        )
        val repository = fake<ConfigRepository>(
            "fetchBeaconConfig" to { _: Array<Any?> -> config ?: throw IllegalStateException("offline") },
            "fetchArticleSuggestions" to listOf(suggestion),
            "fetchUnreadCount" to unread
        )
        // runBlocking waits for the suspending loadState, so each case returns a finished state.
        return runBlocking { GetSuggestionsUseCase(datastore, repository).loadState() }
    }

    @Test
    fun `docs off disable the home, messaging decides get in touch and delivered messages`() {
        // Docs off gives Disabled. Otherwise the first Loaded flag follows messagingEnabled, and
        // the second is set only when messaging is both enabled and available, here with two
        // unread.
        assertEquals(SuggestionsState.Disabled, state(docsAndMessaging.copy(docsEnabled = false)))
        assertEquals(SuggestionsState.Loaded(listOf(suggestion), false, false), state(docsAndMessaging.copy(messagingEnabled = false)))
        assertEquals(SuggestionsState.Loaded(listOf(suggestion), true, false), state(docsAndMessaging, messagingAvailable = false, unread = 2))
        assertEquals(SuggestionsState.Loaded(listOf(suggestion), true, true), state(docsAndMessaging, unread = 2))
        assertTrue(state(null) is AttachmentStatus.AttachmentError)
    }
}
