/*
 * Tests BeaconConversationReducer on its own: actions go in through dispatch, and the test polls
 * viewState until a state of the expected type appears. The first test feeds a fixed conversation
 * through a fake ConfigRepository to check thread ordering, chat transcript expansion and agent
 * lookup. The second uses the real downloader over the SDK's API to check that a missing
 * attachment ends in an error state. Both dispatchers are Unconfined, so the reducer's coroutines
 * start on the calling thread.
 */
package com.melvinia.beacon.internal.domain.conversation

import com.melvinia.beacon.attachment.io.AttachmentActionHandler
import com.melvinia.beacon.attachment.io.AttachmentDownloaderImpl
import com.melvinia.beacon.attachments.Action
import com.melvinia.beacon.attachments.AttachmentAction
import com.melvinia.beacon.attachments.AttachmentStatus
import com.melvinia.beacon.attachments.AttachmentsViewState
import com.melvinia.beacon.attachments.ConversationResult
import com.melvinia.beacon.core.attachments.ConversationActions
import com.melvinia.beacon.fake
import com.melvinia.beacon.internal.api.BeaconApi
import com.melvinia.beacon.internal.core.data.DraftsProvider
import com.melvinia.beacon.internal.data.ConfigRepository
import com.melvinia.beacon.internal.domain.conversations.sdk
import com.melvinia.beacon.internal.domain.conversations.sendMessage
import com.melvinia.beacon.internal.domain.conversations.startBeacon
import com.melvinia.beacon.internal.domain.conversations.stopBeacon
import com.melvinia.beacon.internal.domain.conversations.waitUntil
import com.melvinia.beacon.internal.model.BeaconAgent
import com.melvinia.beacon.internal.model.BeaconAttachment
import com.melvinia.beacon.internal.model.BeaconAuthor
import com.melvinia.beacon.internal.model.BeaconConversation
import com.melvinia.beacon.internal.model.BeaconConversationThread
import com.melvinia.beacon.internal.model.BeaconConversationThreadPreview
import com.melvinia.beacon.internal.model.BeaconConversationType
import com.melvinia.beacon.internal.model.BeaconThreadAuthor
import com.melvinia.beacon.internal.model.BeaconTranscript
import com.melvinia.beacon.internal.model.BeaconTranscriptEvent
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class BeaconConversationReducerTest {
    @After fun stop() = stopBeacon()
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Builds a reducer with both dispatchers Unconfined and with drafts kept through the test
     * Application.
     */
    private fun reducer(repository: ConfigRepository, handler: AttachmentActionHandler) =
        BeaconConversationReducer(repository, handler, DraftsProvider(app), Dispatchers.Unconfined, Dispatchers.Unconfined)

    /**
     * Dispatches with AttachmentStatus.Idle and waits until viewState holds a T. If none arrives,
     * waitUntil fails by timeout, so reaching the return is itself an assertion.
     */
    private inline fun <reified T> BeaconConversationReducer.until(action: Action): T {
        dispatch(action, AttachmentStatus.Idle)
        waitUntil { viewState.value is T }
        return viewState.value as T
    }

    @Test
    fun `threads run newest first and a chat's transcript keeps its own order`() {
        val agent = BeaconAgent("5", "Ann Lee", "AL")
        // The newest of the three threads is a chat whose transcript holds a customer line, then a
        // line from the user whose id "5" matches the agent listed beside it.
        val chat = BeaconConversationThread(
            createdAt = "2024-01-03T10:00:00Z", type = BeaconConversationType.chat,
            transcript = BeaconTranscript(listOf(
                BeaconTranscriptEvent(BeaconAuthor(type = "customer"), "Hello?", "2024-01-03T10:00:00Z"),
                BeaconTranscriptEvent(BeaconAuthor(id = "5", type = "user"), "Hi!", "2024-01-03T10:01:00Z")
            ), listOf(agent))
        )
        // The threads are given out of time order (oldest, the chat, then the middle one), and
        // threadCount reports five while only three arrive.
        val conversation = BeaconConversation("7", null, BeaconConversationThreadPreview(createdAt = "2024-01-01T10:00:00Z"),
            listOf(BeaconConversationThread("First", "2024-01-01T10:00:00Z"), chat,
                BeaconConversationThread("Second", "2024-01-02T10:00:00Z")), threadCount = 5)
        // The fake answers fetchConversation with the conversation built above.
        val repository = fake<ConfigRepository>("fetchConversation" to conversation)

        val loaded = reducer(repository, AttachmentActionHandler(fake()))
            .until<ConversationResult.ConversationLoaded>(ConversationActions.ShowConversationAction("7")).conversation
        // The chat is newest, so it comes first, expanded into one entry per transcript event in
        // the events' own order; "Second" and "First" follow by descending time.
        assertEquals(listOf("Hello?", "Hi!", "Second", "First"), loaded.threadUIs.map { it.body })
        // The reply's author id 5 is resolved to the listed agent's initials and name.
        assertEquals(BeaconThreadAuthor.Customer("AL", "Ann Lee", null), loaded.threadUIs[1].author)
        // Three of the five counted threads arrived, so more can be loaded.
        assertTrue(loaded.canLoadMore)
    }

    @Test
    fun `an attachment the API does not have is reported as a failed download`() {
        startBeacon("sam.${UUID.randomUUID()}@example.com")
        val id = sendMessage("Receipt")
        val handler = AttachmentActionHandler(AttachmentDownloaderImpl(sdk<BeaconApi>()))

        // No assertion follows, because until fails by timeout unless the attempt to download an
        // attachment id the server lacks reaches DownloadingError.
        reducer(fake(), handler).until<AttachmentsViewState.DownloadingError>(
            AttachmentAction.DownloadThreadAttachment(id, BeaconAttachment("404", "gone.pdf"), app.cacheDir))
    }
}
