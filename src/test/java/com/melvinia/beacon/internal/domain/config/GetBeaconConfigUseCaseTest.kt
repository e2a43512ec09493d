/*
 * Checks how GetBeaconConfigUseCase picks the first screen from the fetched config, the host's
 * screen request, the customer's identity, the unread count and the navigation lock. Each call to
 * firstScreen builds fresh fakes that answer the named methods with the given values, runs the use
 * case once and returns the state it produced. A null config makes the fetch throw, so the error
 * path can be checked.
 */
package com.melvinia.beacon.internal.domain.config

import com.melvinia.beacon.BeaconDatastore
import com.melvinia.beacon.BeaconScreenRequest
import com.melvinia.beacon.attachments.AttachmentStatus
import com.melvinia.beacon.attachments.MessagingViewState
import com.melvinia.beacon.core.common.NavigationHelper
import com.melvinia.beacon.fake
import com.melvinia.beacon.internal.api.BeaconApi
import com.melvinia.beacon.internal.core.model.BeaconConfig
import com.melvinia.beacon.internal.data.ConfigRepository
import com.melvinia.beacon.internal.model.BeaconCustomerStatus
import com.melvinia.beacon.model.BeaconScreens
import com.melvinia.beacon.model.BeaconUser
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class GetBeaconConfigUseCaseTest {
    private val docsAndMessaging = BeaconConfig(id = "b1", docsEnabled = true, messagingEnabled = true)
    private val messagingOnly = docsAndMessaging.copy(docsEnabled = false)
    /**
     * Records the argument the use case passes to setCustomerNotCreated. It stays null if that
     * method is never called.
     */
    private var customerNotCreated: Boolean? = null

    private fun firstScreen(
        config: BeaconConfig?,
        request: BeaconScreenRequest = BeaconScreenRequest(),
        identified: Boolean = false,
        unread: Int = 0,
        locked: Boolean = false
    ): AttachmentStatus {
        val datastore = fake<BeaconDatastore>(
            "getScreenRequest" to request,
            "isCustomerIdentified" to identified,
            "currentUser" to BeaconUser(email = "ann@example.com"),
            "setCustomerNotCreated" to { args: Array<Any?> -> customerNotCreated = args[0] as Boolean }
        )
        val repository = fake<ConfigRepository>(
            "fetchBeaconConfig" to { _: Array<Any?> -> config ?: throw IllegalStateException("offline") },
            "fetchUnreadCount" to unread
        )
        // The API reports NOT_CREATED, which the identified case below turns into
        // setCustomerNotCreated(true).
        val api = fake<BeaconApi>("fetchCustomerStatus" to BeaconCustomerStatus.NOT_CREATED)
        val navigation = object : NavigationHelper {
            override fun isNavigationLocked() = locked
        }
        return runBlocking { GetBeaconConfigUseCase(datastore, repository, api, navigation)() }
    }

    @Test
    fun `the default screen is the docs home while docs are on`() {
        assertEquals(MessagingViewState.DocsHomeState, firstScreen(docsAndMessaging))
        // Without docs, messaging alone gives the messaging-only screen whether or not chat is on.
        // With neither docs nor messaging, messaging is disabled.
        assertEquals(MessagingViewState.MessagingOnlyState, firstScreen(messagingOnly))
        val withChat = messagingOnly.copy(messaging = BeaconConfig.Messaging(chatEnabled = true))
        assertEquals(MessagingViewState.MessagingOnlyState, firstScreen(withChat))
        assertEquals(MessagingViewState.MessagingDisabledState, firstScreen(BeaconConfig(id = "b1")))
    }

    @Test
    fun `a contact form request opens the form only while messaging is on`() {
        val request = BeaconScreenRequest(BeaconScreens.CONTACT_FORM_SCREEN)
        assertEquals(MessagingViewState.ContactFormState, firstScreen(docsAndMessaging, request))
        // Without docs the contact request falls back to messaging only. Without messaging it
        // gives the disabled state.
        assertEquals(MessagingViewState.MessagingOnlyState, firstScreen(messagingOnly, request))
        assertEquals(
            MessagingViewState.MessagingDisabledState,
            firstScreen(docsAndMessaging.copy(messagingEnabled = false), request)
        )
    }

    @Test
    fun `search and article requests carry their argument`() {
        assertEquals(
            MessagingViewState.SearchState("refund"),
            firstScreen(docsAndMessaging, BeaconScreenRequest(BeaconScreens.SEARCH_SCREEN, listOf("refund")))
        )
        assertEquals(
            MessagingViewState.ArticleState("a9"),
            firstScreen(docsAndMessaging, BeaconScreenRequest(BeaconScreens.ARTICLE_SCREEN, listOf("a9")))
        )
    }

    @Test
    fun `an identified customer is looked up and unread conversations give chat pending`() {
        // An identified customer with 2 unread conversations starts at chat pending. With 0
        // unread, the messaging-only screen stays.
        assertEquals(MessagingViewState.ChatPendingState, firstScreen(messagingOnly, identified = true, unread = 2))
        assertEquals(true, customerNotCreated)
        assertEquals(MessagingViewState.MessagingOnlyState, firstScreen(messagingOnly, identified = true))
    }

    @Test
    fun `a locked navigation opens nothing and a failed fetch is an error`() {
        // A locked navigation gives NoneState even though docs and messaging are both on.
        assertEquals(MessagingViewState.NoneState, firstScreen(docsAndMessaging, locked = true))
        // A null config makes the fetch throw, and the use case returns that exception inside an
        // AttachmentError instead of throwing it.
        val error = firstScreen(null)
        assertTrue(error is AttachmentStatus.AttachmentError && error.error is IllegalStateException)
    }
}
