/*
 * Tests BeaconComposeReplyReducer with fakes for the datastore and API and a real DraftsProvider,
 * so drafts persist across reducers built within one test. Each step dispatches an action and
 * flushes the main looper. The test then reads viewState for the screen state, or stateEvents for
 * one-off screen actions. Together the tests cover keeping and restoring a draft per conversation,
 * refusing a blank reply, keeping the draft when sending fails, and counting a reply as sent when
 * a later customer lookup fails.
 */
package com.melvinia.beacon.internal.domain.conversation.reply

import android.os.Looper
import com.melvinia.beacon.BeaconDatastore
import com.melvinia.beacon.attachment.io.AttachmentUploadUseCase
import com.melvinia.beacon.attachments.Action
import com.melvinia.beacon.attachments.AttachmentStatus
import com.melvinia.beacon.attachments.ReplyOutcome
import com.melvinia.beacon.attachments.ReplyScreenAction
import com.melvinia.beacon.core.store.MessageAction
import com.melvinia.beacon.fake
import com.melvinia.beacon.internal.api.BeaconApi
import com.melvinia.beacon.internal.core.data.DraftsProvider
import com.melvinia.beacon.internal.core.model.BeaconContactForm
import com.melvinia.beacon.model.BeaconUser
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class BeaconComposeReplyReducerTest {
    /**
     * Shared by every reducer in a test, which is how a draft saved by one reducer reaches a later
     * one.
     */
    private val drafts = DraftsProvider(RuntimeEnvironment.getApplication())
    private val datastore = fake<BeaconDatastore>("getContactForm" to BeaconContactForm())
    /**
     * sendReply always throws IOException, so any reply sent through reducer() fails.
     */
    private val api = fake<BeaconApi>("sendReply" to { _: Array<Any?> -> throw IOException("offline") })

    private fun reducer() = BeaconComposeReplyReducer(
        SendReplyUseCase(api, AttachmentUploadUseCase(api), datastore, drafts),
        datastore,
        drafts,
        Dispatchers.Unconfined,
        Dispatchers.Unconfined
    )

    /**
     * Idling the main looper after dispatch lets the work posted there run before the caller reads
     * state.
     */
    private fun BeaconComposeReplyReducer.on(action: Action): BeaconComposeReplyReducer {
        dispatch(action, AttachmentStatus.Idle)
        shadowOf(Looper.getMainLooper()).idle()
        return this
    }

    @Test
    fun `a left reply is kept as the conversation's draft and shown when the screen opens again`() {
        val leaving = reducer().on(MessageAction.LoadMessage("c7")).on(MessageAction.SaveDraft("c7", "Half written"))
        // CloseReplyScreen(true) reports that the text was kept as a draft.
        assertEquals(ReplyScreenAction.CloseReplyScreen(true), leaving.stateEvents.value)

        val reopened = reducer().on(MessageAction.LoadMessage("c7")).viewState.value as ReplyOutcome.Ready
        assertEquals("Half written", reopened.defaultMessage)
        // The draft comes back as defaultMessage, while messageText starts empty.
        assertEquals("", reopened.messageText)
        // Drafts are kept per conversation id, so c8 has none.
        assertEquals("", (reducer().on(MessageAction.LoadMessage("c8")).viewState.value as ReplyOutcome.Ready).defaultMessage)
    }

    @Test
    fun `an empty reply is refused and a failed one keeps the draft`() {
        drafts.saveDraft("c7", "Kept")
        val reducer = reducer().on(MessageAction.LoadMessage("c7"))
        // Two spaces count as blank, so the reply is cancelled before any send.
        assertEquals(ReplyScreenAction.ReplyScreenCancel, reducer.on(MessageAction.SendReply("c7", "  ", emptyList())).stateEvents.value)

        assertTrue(reducer.on(MessageAction.SendReply("c7", "Kept", emptyList())).viewState.value is ReplyOutcome.Failed)
        // The failed send leaves the draft in place for another try.
        assertEquals("Kept", drafts.getDraft("c7"))
    }

    @Test
    fun `a sent reply stays sent when the customer lookup after it fails`() {
        drafts.saveDraft("c7", "Thanks")
        val store = fake<BeaconDatastore>("getContactForm" to BeaconContactForm(), "hasLoggedInUser" to true,
            "currentUser" to BeaconUser("Sam", "sam@example.com"), "getConversationAccessToken" to "")
        // sendReply succeeds here, but fetchCustomerStatus throws.
        val sent = fake<BeaconApi>("sendReply" to Unit, "fetchCustomerStatus" to { _: Array<Any?> -> throw IOException("offline") })
        val reducer = BeaconComposeReplyReducer(SendReplyUseCase(sent, AttachmentUploadUseCase(sent), store, drafts),
            store, drafts, Dispatchers.Unconfined, Dispatchers.Unconfined)

        // Sent is reported and the draft cleared even though the lookup failed.
        assertEquals(ReplyOutcome.Sent, reducer.on(MessageAction.LoadMessage("c7")).on(MessageAction.SendReply("c7", "Thanks", emptyList())).viewState.value)
        assertEquals("", drafts.getDraft("c7"))
    }
}
