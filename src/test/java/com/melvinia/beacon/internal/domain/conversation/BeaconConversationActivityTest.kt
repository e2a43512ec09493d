/*
 * Drives the single-conversation screen end to end against BeaconStubServer. Through the SDK it
 * creates a message with a text attachment and two replies, then opens the activity from a
 * notification that carries the conversation id. The test pages through the thread list and checks
 * the order and the title. It rebinds one row to check the owner label, then taps the original
 * message's attachment to check the viewer intent it starts.
 */
package com.melvinia.beacon.internal.domain.conversation

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.melvinia.beacon.internal.api.BeaconApi
import com.melvinia.beacon.internal.core.model.BeaconNotification
import com.melvinia.beacon.internal.domain.conversations.sdk
import com.melvinia.beacon.internal.domain.conversations.sendMessage
import com.melvinia.beacon.internal.domain.conversations.startBeacon
import com.melvinia.beacon.internal.domain.conversations.stopBeacon
import com.melvinia.beacon.internal.domain.conversations.waitUntil
import com.melvinia.beacon.internal.model.BeaconThreadAuthor
import com.melvinia.beacon.ui.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class BeaconConversationActivityTest {
    /**
     * Stops the SDK's Koin after each test so that the next startBeacon can set it up again for a
     * new Application.
     */
    @After fun stop() = stopBeacon()
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun `a conversation shows all its threads newest first and opens a thread's attachment`() {
        // A fresh random address keeps this user's conversations apart from any that other tests
        // created on the shared BeaconStubServer.
        startBeacon("sam.${UUID.randomUUID()}@example.com")
        // The name has a second dot before its .txt ending, and the viewer intent checked at the
        // end must still carry text/plain.
        val receipt = File(app.cacheDir, "receipt.v2.txt").apply { writeText("receipt 7\n") }
        val id = sendMessage("Receipt", receipt)
        runBlocking {
            sdk<BeaconApi>().sendReply(id, "Second", emptyList())
            sdk<BeaconApi>().sendReply(id, "Third", emptyList())
        }

        val activity = Robolectric.buildActivity(BeaconConversationActivity::class.java,
            BeaconConversationActivity.newIntent(app, BeaconNotification(id, "", ""))).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.beacon_conversation_threads)
        // Reads the adapter again on every call, so each wait sees the items loaded so far.
        val threads = { (list.adapter as ConversationThreadAdapter).getItems().map { it.body } }
        // Two threads come with the conversation, the first one with the next page.
        waitUntil { list.scrollBy(0, 500); threads().size == 3 }
        // "About Receipt" is the body sendMessage gives the first message, so as the oldest thread
        // it comes last.
        assertEquals(listOf("Third", "Second", "About Receipt"), threads())
        assertEquals("Receipt", activity.title)

        // A row that showed an author with no label, bound again to the user's own thread, says "You"
        val row = list.findViewHolderForAdapterPosition(0) as ConversationThreadAdapter.ThreadViewHolder
        val own = (list.adapter as ConversationThreadAdapter).getItems()[0]
        // Binds an Unknown author and then the user's own thread, which checks that a reused row
        // turns the owner label back on.
        row.bind(own.copy(author = BeaconThreadAuthor.Unknown)) {}
        row.bind(own) {}
        assertEquals(View.VISIBLE, row.itemView.findViewById<View>(R.id.conversation_owner_label).visibility)

        list.scrollToPosition(2)
        waitUntil { list.findViewHolderForAdapterPosition(2) != null }
        // Position 2 is the oldest thread, the only one with the receipt attached.
        list.findViewHolderForAdapterPosition(2)!!.itemView
            .findViewById<LinearLayout>(R.id.conversation_attachments).getChildAt(0).performClick()
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val view = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("text/plain", view.type)
        // The content URI must open through the app's resolver and return the file's exact text.
        assertEquals("receipt 7\n", app.contentResolver.openInputStream(view.data!!)!!.reader().readText())
    }
}
