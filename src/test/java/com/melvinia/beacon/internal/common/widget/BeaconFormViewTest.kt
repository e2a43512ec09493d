/*
 * Checks two states of the message form view on the send-message screen: the email field for a
 * user with no email, and the input type of a multiline custom field. The form is inflated from
 * the screen's layout under the SDK theme. States are fed to it through bindState with no-op
 * callbacks.
 */
package com.melvinia.beacon.internal.common.widget

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import com.melvinia.beacon.attachments.defaultConversationState
import com.melvinia.beacon.internal.core.model.BeaconContactForm
import com.melvinia.beacon.internal.domain.conversations.startBeacon
import com.melvinia.beacon.internal.domain.conversations.stopBeacon
import com.melvinia.beacon.internal.model.BeaconCustomField
import com.melvinia.beacon.internal.model.BeaconCustomFieldType
import com.melvinia.beacon.ui.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BeaconFormViewTest {

    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() = stopBeacon()

    @Test
    fun `an anonymous user is asked for the email the form requires`() {
        // Starts the SDK with a null email, the anonymous case this test is about.
        startBeacon(email = null)
        // The layout is inflated under the SDK's theme. The FrameLayout only supplies layout
        // params and the form is not attached to it.
        val themed = ContextThemeWrapper(app, R.style.hs_beacon_Theme)
        val form = LayoutInflater.from(themed)
            .inflate(R.layout.hs_beacon_activity_send_message, FrameLayout(themed), false)
            .findViewById<BeaconFormView>(R.id.beacon_message_form)

        // The send screen's flags for an anonymous user when the host shows no contact fields
        form.bindState(defaultConversationState().copy(contactForm = BeaconContactForm(showSubject = true)),
            {}, {}, {}, {}, {}, {}, { _, _ -> }, askForContact = true, fillFromUser = false)

        assertEquals(View.VISIBLE, form.findViewById<View>(R.id.message_email_input_layout).visibility)

        // A multiline custom field is a text field over several lines
        form.bindState(defaultConversationState().copy(contactForm = BeaconContactForm(customFieldsEnabled = true),
            customFields = listOf(BeaconCustomField(9, "Details", false, BeaconCustomFieldType.multiline))),
            {}, {}, {}, {}, {}, {}, { _, _ -> }, askForContact = true, fillFromUser = false)
        val details = form.findViewById<View>(R.id.message_custom_fields).findViewById<EditText>(R.id.custom_field_text)
        // Masking with TYPE_MASK_CLASS checks that the input class is plain text, and the flag
        // test checks that multi-line is set. Other flags on the field therefore do not affect
        // either check.
        assertEquals(InputType.TYPE_CLASS_TEXT, details.inputType and InputType.TYPE_MASK_CLASS)
        assertEquals(InputType.TYPE_TEXT_FLAG_MULTI_LINE, details.inputType and InputType.TYPE_TEXT_FLAG_MULTI_LINE)
    }
}
