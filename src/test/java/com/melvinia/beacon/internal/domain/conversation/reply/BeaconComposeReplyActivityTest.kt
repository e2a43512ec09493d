/*
 * Drives the reply screen through a full cycle on BeaconStubServer. Leaving with text keeps a
 * draft and reopening restores it, a blank reply is refused with a field error, and a reply with a
 * picked file is sent. The sent reply is then read back through BeaconApi to check its body and
 * attachment name. A final reopen shows that the draft was cleared.
 */
package com.melvinia.beacon.internal.domain.conversation.reply

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import android.widget.EditText
import com.melvinia.beacon.internal.api.BeaconApi
import com.melvinia.beacon.internal.common.widget.BeaconAttachmentsView
import com.melvinia.beacon.internal.domain.conversations.sdk
import com.melvinia.beacon.internal.domain.conversations.sendMessage
import com.melvinia.beacon.internal.domain.conversations.startBeacon
import com.melvinia.beacon.internal.domain.conversations.stopBeacon
import com.melvinia.beacon.internal.domain.conversations.waitUntil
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
class BeaconComposeReplyActivityTest {
    @After fun stop() = stopBeacon()
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Builds, starts and resumes a new reply screen for the conversation, so a draft has to
     * outlive the instance that wrote it.
     */
    private fun open(conversationId: String): Activity = Robolectric.buildActivity(
        BeaconComposeReplyActivity::class.java,
        Intent(app, BeaconComposeReplyActivity::class.java).putExtra("com.melvinia.beacon.ui.EXTRA_MESSAGE", conversationId)
    ).setup().get()

    private fun Activity.message() = findViewById<EditText>(R.id.beacon_send_reply_message)

    // The bar's children: the attachment button, a spacer, the send button.
    private fun Activity.bar(child: Int) = findViewById<ViewGroup>(R.id.beacon_send_reply_bottom_bar).getChildAt(child)

    @Test
    fun `a left reply comes back as a draft, an empty one is refused and one with a file is sent`() {
        startBeacon("sam.${UUID.randomUUID()}@example.com")
        val id = sendMessage("Invoice")

        val leaving = open(id)
        leaving.message().setText("Half written")
        leaving.onBackPressed()
        waitUntil { leaving.isFinishing }
        // Leaving with text finishes with the draft-kept result code rather than RESULT_OK.
        assertEquals(BeaconComposeReplyActivity.draftKeptCode(), shadowOf(leaving).resultCode)

        val activity = open(id)
        waitUntil { activity.message().text.toString() == "Half written" }
        // A single space counts as empty, so tapping send must set an error on the field instead
        // of sending.
        activity.message().setText(" ")
        activity.bar(2).performClick()
        waitUntil { activity.message().error != null }

        // The attachment button starts a picker for a result, and the test answers it directly
        // with a file Uri.
        activity.bar(0).performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult
        val note = File(app.cacheDir, "note.txt").apply { writeText("see attached\n") }
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(note)))
        waitUntil { activity.findViewById<BeaconAttachmentsView>(R.id.beacon_send_reply_attachments).getAttachmentCount() == 1 }
        activity.message().setText("Here it is")
        activity.bar(2).performClick()
        waitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)

        // The first item of page 1 is taken as the newest thread, which is the reply just sent.
        val thread = runBlocking { sdk<BeaconApi>().fetchThreads(id, 1).items.first() }
        assertEquals("Here it is", thread.body)
        assertEquals(listOf("note.txt"), thread.attachments.map { it.filename })
        // After a successful send the draft is gone, so a new screen opens with an empty field.
        assertEquals("", open(id).message().text.toString())
    }
}
