/*
 * Runs the conversations list screen against BeaconStubServer for a user with a random address.
 * One test checks that the list fills across pages in newest-first order and that tapping a row
 * opens the conversation screen. The other logs out first, then checks the email prompt's
 * validation and that a valid email brings up that user's list.
 */
package com.melvinia.beacon.internal.domain.conversations

import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.melvinia.beacon.Beacon
import com.melvinia.beacon.internal.domain.conversation.BeaconConversationActivity
import com.melvinia.beacon.ui.R
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class BeaconConversationsActivityTest {
    @After fun stop() = stopBeacon()
    /**
     * Random for each test instance, so each test's user starts with no conversations on the
     * shared server.
     */
    private val email = "sam.${UUID.randomUUID()}@example.com"

    private fun open() = Robolectric.buildActivity(BeaconConversationsActivity::class.java).setup().get()

    private fun subjects(list: RecyclerView) = (list.adapter as ConversationsAdapter).getItems().map { it.subject }

    @Test
    fun `the list shows every conversation sent, page after page, and opens the one chosen`() {
        startBeacon(email)
        listOf("Invoice", "Refund", "Delivery").forEach { sendMessage(it) }
        val activity = open()
        val list = activity.findViewById<RecyclerView>(R.id.beacon_conversations_list)

        // The stand-in's pages hold two conversations: the third comes with the second page.
        waitUntil { subjects(list).size == 3 }
        // They were sent as Invoice, Refund, Delivery, so newest first reverses that order.
        assertEquals(listOf("Delivery", "Refund", "Invoice"), subjects(list))

        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(BeaconConversationActivity::class.java.name, opened.component!!.className)
    }

    @Test
    fun `an unknown user is asked for the email, an invalid one is refused and a valid one shows the list`() {
        startBeacon(email)
        sendMessage("Invoice")
        // Logging out after sending leaves the conversation on the server but no known user in the
        // SDK.
        Beacon.logout()
        val activity = open()
        val prompt = activity.findViewById<View>(R.id.beacon_conversations_email_prompt)
        val field = activity.findViewById<EditText>(R.id.email_prompt_email)
        val layout = activity.findViewById<TextInputLayout>(R.id.email_prompt_layout)
        waitUntil { prompt.isShown }

        field.setText("sam@")
        activity.findViewById<Button>(R.id.save_email_button).performClick()
        waitUntil { layout.error != null }
        assertEquals("Please use a valid email address", layout.error.toString())

        field.setText(email)
        // Editing the field clears the earlier error before the next tap.
        assertEquals(null, layout.error)
        activity.findViewById<Button>(R.id.save_email_button).performClick()
        val list = activity.findViewById<RecyclerView>(R.id.beacon_conversations_list)
        // Only the one conversation this address sent appears.
        waitUntil { list.isShown && subjects(list) == listOf("Invoice") }
    }
}
