/*
 * Drives the contact form under Robolectric against the shared stub server. open starts the SDK on
 * the contact form and follows the home activity's hand-off to the send-message screen. fill types
 * the text fields and sets the dropdown custom field, and attach answers the picker with a file
 * from the cache folder. The first test reads the sent conversation back through the API as the
 * same customer. The second runs on a private server that it shuts down, so the upload fails.
 */
package com.melvinia.beacon.internal.domain.message

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.melvinia.beacon.Beacon
import com.melvinia.beacon.internal.api.BeaconApi
import com.melvinia.beacon.internal.common.widget.BeaconAttachmentsView
import com.melvinia.beacon.internal.common.widget.customfields.DropdownCustomFieldView
import com.melvinia.beacon.internal.core.model.BeaconCustomFieldValue
import com.melvinia.beacon.internal.domain.conversations.sdk
import com.melvinia.beacon.internal.domain.conversations.startBeacon
import com.melvinia.beacon.internal.domain.conversations.stopBeacon
import com.melvinia.beacon.internal.domain.conversations.waitUntil
import com.melvinia.beacon.internal.domain.home.BeaconActivity
import com.melvinia.beacon.internal.model.TimelineEvent
import com.melvinia.beacon.timeline.cache.TimelineCache
import com.melvinia.beacon.model.BeaconScreens
import com.melvinia.beacon.stubs.BeaconStubServer
import com.melvinia.beacon.ui.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class BeaconSendMessageActivityTest {
    @After fun stop() = stopBeacon()
    private val app = RuntimeEnvironment.getApplication()

    /** Opens the SDK on the contact form, as a host does. */
    private fun open(): Activity {
        Beacon.setScreen(BeaconScreens.CONTACT_FORM_SCREEN)
        Beacon.open(app)
        // Beacon.open only records the intent on the application. Building an activity from that
        // intent is what runs it, because Robolectric starts no activity by itself.
        val first = Robolectric.buildActivity(BeaconActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        var form: Intent? = null
        // nextStartedActivity removes the intent it returns, so the hand-off intent is stored in
        // form the first time it appears rather than read a second time.
        waitUntil { shadowOf(first).nextStartedActivity?.also { form = it } != null }
        val activity = Robolectric.buildActivity(BeaconSendMessageActivity::class.java, form).setup().get()
        waitUntil { activity.findViewById<View>(R.id.beacon_message_form).isShown }
        return activity
    }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    // The bar's children: the attachment button, a spacer, the send button.
    private fun Activity.bar(child: Int) = findViewById<ViewGroup>(R.id.beacon_send_message_bottom_bar).getChildAt(child)

    /**
     * Answers the request that the attachment button starts with RESULT_OK and a file URI, as a
     * picker would. If the click starts no request, picker is null and this throws.
     */
    private fun Activity.attach(name: String) {
        bar(0).performClick()
        val picker = shadowOf(this).nextStartedActivityForResult
        val file = File(app.cacheDir, name).apply { writeText("contents of $name\n") }
        shadowOf(this).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    private fun Activity.fill(email: String) {
        type(R.id.message_name, "Ada Byron")
        type(R.id.message_subject, "Invoice missing")
        type(R.id.message_message, "My May invoice is not on the Billing page.")
        type(R.id.message_email, email)
        // The custom field views appear only after the fields load, so this waits for both before
        // touching the second one. The cast fails if the second view is not a dropdown.
        waitUntil { findViewById<ViewGroup>(R.id.message_custom_fields).childCount == 2 }
        val plan = findViewById<ViewGroup>(R.id.message_custom_fields).getChildAt(1) as DropdownCustomFieldView
        plan.setFieldValue(BeaconCustomFieldValue(2, "3"))
    }

    @Test
    fun `a filled form with one of two attachments is sent, after an empty email is refused`() {
        startBeacon(null)
        TimelineCache.instance.clear()
        TimelineCache.instance.add(TimelineEvent.Search("invoice"))
        // A fresh email on each run keeps earlier conversations on the shared server out of the
        // result, so single() below sees only this test's conversation.
        val email = "ada.${UUID.randomUUID()}@example.com"
        val activity = open()
        activity.fill("")
        // bar(2) is the send button. The empty email is refused and the error lands on the email's
        // input layout.
        activity.bar(2).performClick()
        val emailLayout = activity.findViewById<TextInputLayout>(R.id.message_email_input_layout)
        waitUntil { emailLayout.error != null }
        assertEquals(activity.getString(R.string.hs_beacon_error_field_required), emailLayout.error.toString())

        activity.type(R.id.message_email, email)
        activity.attach("invoice.pdf")
        activity.attach("notes.txt")
        val attachments = activity.findViewById<BeaconAttachmentsView>(R.id.message_attachments)
        waitUntil { attachments.getAttachmentCount() == 2 }
        // findViewById returns the first matching view, so this deletes the first attachment,
        // invoice.pdf, which is why only notes.txt reaches the thread.
        attachments.findViewById<View>(R.id.compose_attachments_delete).performClick()
        waitUntil { attachments.getAttachmentCount() == 1 }
        activity.bar(2).performClick()
        waitUntil { activity.findViewById<View>(R.id.beacon_message_sent_container).isShown }

        // Logs in with the address the form was sent from, so the API calls below ask for that
        // customer's conversations.
        Beacon.login(email)
        val conversation = runBlocking { sdk<BeaconApi>().fetchConversations(1).items.single() }
        assertEquals("Invoice missing", conversation.subject)
        val thread = runBlocking { sdk<BeaconApi>().fetchThreads(conversation.id, 1).items.single() }
        assertEquals("My May invoice is not on the Billing page.", thread.body)
        assertEquals(listOf("notes.txt"), thread.attachments.map { it.filename })
        assertEquals(listOf(mapOf("type" to "search", "query" to "invoice")), BeaconStubServer.shared.api.timelines[conversation.id])
    }

    @Test
    fun `an upload the server fails shows the attachment's error`() {
        // Stops the shared setup and points the SDK at a server of its own, so shutting that
        // server down affects no other test.
        stopBeacon()
        val server = BeaconStubServer().start()
        Beacon.apiBaseUrl = server.url
        Beacon.setup(app, "stub-beacon-1")
        Beacon.logout()
        val activity = open()
        activity.fill("ada@example.com")
        activity.attach("invoice.pdf")
        waitUntil { activity.findViewById<BeaconAttachmentsView>(R.id.message_attachments).getAttachmentCount() == 1 }
        // The server goes down only after the attachment is listed, so the failure shows up when
        // the message is sent.
        server.shutdown()

        activity.bar(2).performClick()

        var snackbar: TextView? = null
        waitUntil { activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.also { snackbar = it } != null }
        assertEquals(activity.getString(R.string.hs_beacon_message_error_uploading_attachment, "invoice.pdf"), snackbar!!.text.toString())
    }
}
