/*
 * Tests the send-message reducer alone, with a faked datastore, config repository, API and push
 * delegate, on unconfined dispatchers. Every action goes through dispatch, which runs the reducer,
 * idles the main looper and returns the view state, so each test can read the screen state after
 * every step. The tests cover validation as fields change, what happens after a message is sent,
 * and the cap on attachments.
 */
package com.melvinia.beacon.internal.domain.message

import android.os.Looper
import com.melvinia.beacon.BeaconDatastore
import com.melvinia.beacon.attachment.io.AttachmentUploadUseCase
import com.melvinia.beacon.attachment.io.AttachmentUriResolver
import com.melvinia.beacon.attachments.Attachment
import com.melvinia.beacon.attachments.AttachmentAction
import com.melvinia.beacon.attachments.AttachmentStatus
import com.melvinia.beacon.attachments.AttachmentsViewState
import com.melvinia.beacon.attachments.ConversationUiState
import com.melvinia.beacon.attachments.FormFieldValues
import com.melvinia.beacon.attachments.MessageIntent
import com.melvinia.beacon.attachments.MissingFields
import com.melvinia.beacon.fake
import com.melvinia.beacon.files.document.AttachmentFile
import com.melvinia.beacon.internal.api.BeaconApi
import com.melvinia.beacon.internal.core.model.BeaconContactForm
import com.melvinia.beacon.internal.core.model.BeaconCustomFieldValue
import com.melvinia.beacon.internal.data.ConfigRepository
import com.melvinia.beacon.internal.model.BeaconCustomField
import com.melvinia.beacon.internal.model.BeaconCustomFieldType
import com.melvinia.beacon.internal.model.BeaconCustomerStatus
import com.melvinia.beacon.internal.model.emptyCustomFieldValue
import com.melvinia.beacon.internal.push.PushSubscriptionDelegate
import com.melvinia.beacon.model.PreFilledForm
import com.melvinia.beacon.model.emptyPreFilledForm
import com.melvinia.beacon.timeline.cache.TimelineCache
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BeaconSendMessageReducerTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * A required single-line field: a blank value for it is reported as missing, as the first test
     * shows.
     */
    private val orderNumber = BeaconCustomField(7, "Order", true, BeaconCustomFieldType.singleline)
    /**
     * Filled by the onMessageSent and storeDraft entries of the fake datastore below, so tests can
     * count what the reducer sent or saved.
     */
    private val drafts = mutableListOf<PreFilledForm>()
    private var messagesSent = 0
    private val datastore = fake<BeaconDatastore>(
        "getContactForm" to BeaconContactForm(showName = true, showSubject = true, allowAttachments = true),
        "preFilledForm" to emptyPreFilledForm(),
        "fallbackPreFilledForm" to emptyPreFilledForm(),
        "getName" to "",
        "hasEmail" to false,
        "shouldStoreEmail" to false,
        "setName" to Unit,
        "currentUser" to com.melvinia.beacon.model.BeaconUser(),
        "setCustomerNotCreated" to Unit,
        "onMessageSent" to { _: Array<Any?> -> messagesSent++ },
        "storeDraft" to { args: Array<Any?> -> drafts += args[0] as PreFilledForm }
    )
    /**
     * createConversation answers with a fixed id, and the customer counts as already created.
     */
    private val api = fake<BeaconApi>(
        "createConversation" to "c1",
        "fetchCustomerStatus" to BeaconCustomerStatus.CREATED
    )
    /**
     * Both dispatchers are Unconfined, so launched coroutines start on the test thread at once
     * instead of on a pool.
     */
    private val reducer = BeaconSendMessageReducer(
        datastore,
        fake<ConfigRepository>("fetchAgents" to emptyList<Any>(), "fetchCustomFields" to listOf(orderNumber)),
        CreateConversationUseCase(api, fake<PushSubscriptionDelegate>("associateConversation" to Unit), datastore, TimelineCache.instance),
        AttachmentUploadUseCase(api),
        AttachmentUriResolver(context),
        Dispatchers.Unconfined,
        Dispatchers.Unconfined
    )

    private fun dispatch(action: com.melvinia.beacon.attachments.Action): AttachmentStatus? {
        // Idle is passed with every action. The main looper is then idled, so work posted to the
        // main thread has run before viewState is read.
        reducer.dispatch(action, AttachmentStatus.Idle)
        shadowOf(Looper.getMainLooper()).idle()
        return reducer.viewState.value
    }

    private fun formValues(name: String, email: String, order: String) = FormFieldValues(
        name, "Subject", "Hello", email, mapOf(orderNumber to BeaconCustomFieldValue(7, order)), emptyList()
    )

    private fun attachment(name: String): Attachment {
        // A real one-byte file in the cache folder, so the attachment points at a file that
        // exists.
        val file = File(context.cacheDir, name).apply { writeText("x") }
        return Attachment(file.toURI().toString(), AttachmentFile.fromFile(file))
    }

    @Test
    fun `a message missing its fields is not sent and typing fixes the fields one by one`() {
        dispatch(MessageIntent.Create)
        // Sends a blank name, a malformed email and an empty order field. The reducer refuses the
        // message and returns the form with those three flagged.
        val refused = dispatch(MessageIntent.SendMessage(formValues(" ", "not-an-email", ""))) as ConversationUiState.Form
        assertEquals(MissingFields(true, false, false, true, listOf(orderNumber)), refused.validation)
        assertEquals(false, refused.isValid)

        dispatch(MessageIntent.UpdateName("Ann"))
        dispatch(MessageIntent.UpdateEmail("ann@example.com"))
        // Each fix reruns validation, and after the third fix nothing is missing.
        val fixed = dispatch(MessageIntent.CustomFieldChanged(orderNumber, BeaconCustomFieldValue(7, "42"))) as ConversationUiState.Form
        assertEquals(MissingFields(false, false, false, false, emptyList()), fixed.validation)
        assertTrue(fixed.isValid)
        // Clearing the order field flags it again, so validation follows every change, not only a
        // send.
        val cleared = dispatch(MessageIntent.CustomFieldChanged(orderNumber, emptyCustomFieldValue())) as ConversationUiState.Form
        assertEquals(listOf(orderNumber), cleared.validation.missingRequiredCustomFields)
    }

    @Test
    fun `a sent message is counted and not kept as a draft`() {
        dispatch(MessageIntent.Create)
        // With valid fields the send ends in Sent. The draft saved afterwards is not stored, and
        // onMessageSent runs exactly once.
        assertEquals(ConversationUiState.Sent, dispatch(MessageIntent.SendMessage(formValues("Ann", "ann@example.com", "42"))))
        dispatch(MessageIntent.SaveDraft(formValues("Ann", "ann@example.com", "42")))
        assertEquals(1, messagesSent)
        assertEquals(emptyList<PreFilledForm>(), drafts)
    }

    @Test
    fun `at most three attachments are added and a removed one frees its place`() {
        dispatch(MessageIntent.Create)
        (1..3).forEach { dispatch(AttachmentAction.AttachmentAdded(it - 1, attachment("file$it.txt"))) }
        // Indexes 0 to 2 are taken, so a fourth file is refused and the state comes back Empty.
        assertEquals(AttachmentsViewState.Empty, dispatch(AttachmentAction.AttachmentAdded(3, attachment("file4.txt"))))

        dispatch(AttachmentAction.DeleteAttachment("file2.txt"))
        // Once file2 is deleted, file4 fits. The count is three again, while file2 stays in the
        // map marked as deleted rather than being removed.
        val form = dispatch(AttachmentAction.AttachmentAdded(2, attachment("file4.txt"))) as ConversationUiState.Form
        assertEquals(3, form.attachmentCount)
        assertTrue(form.attachments["file2.txt"] is AttachmentsViewState.DeletedAttachment)
    }
}
