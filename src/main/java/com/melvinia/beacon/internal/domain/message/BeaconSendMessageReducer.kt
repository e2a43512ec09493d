/*
 * Drives the contact-form screen by turning incoming actions into view states for loading the
 * form, editing fields, managing attachments, saving drafts and sending a message. All handlers
 * share one form state, which loadForm builds from fetched agents and custom fields, the
 * datastore's contact-form settings and a prefilled form; later edits copy or update that state
 * and post it. A field edit recomputes a single missing flag and keeps the others, while a send
 * validates the whole form, stores contact details, uploads the added attachments and then creates
 * the conversation. Work launched here starts on uiContext, and repository, upload and
 * conversation calls move to ioContext.
 */
package com.melvinia.beacon.internal.domain.message

import com.melvinia.beacon.BeaconDatastore
import com.melvinia.beacon.attachment.io.AttachmentException
import com.melvinia.beacon.attachment.io.AttachmentUploadUseCase
import com.melvinia.beacon.attachment.io.AttachmentUriResolver
import com.melvinia.beacon.internal.data.ConfigRepository
import com.melvinia.beacon.internal.core.model.BeaconCustomFieldValue
import com.melvinia.beacon.internal.extensions.MAX_ATTACHMENT_SIZE
import com.melvinia.beacon.internal.extensions.isValidForEmail
import com.melvinia.beacon.internal.model.BeaconConversationType
import com.melvinia.beacon.internal.model.BeaconCustomField
import com.melvinia.beacon.internal.model.emptyCustomFieldValue
import com.melvinia.beacon.model.PreFilledForm
import com.melvinia.beacon.model.emptyPreFilledForm
import com.melvinia.beacon.attachments.Action
import com.melvinia.beacon.attachments.AttachmentAction
import com.melvinia.beacon.attachments.AttachmentState
import com.melvinia.beacon.attachments.AttachmentStatus
import com.melvinia.beacon.attachments.AttachmentsViewState
import com.melvinia.beacon.attachments.BaseReducer
import com.melvinia.beacon.attachments.ConversationUiState
import com.melvinia.beacon.attachments.FormFieldValues
import com.melvinia.beacon.attachments.MessageIntent
import com.melvinia.beacon.attachments.MissingFields
import com.melvinia.beacon.attachments.ReplyScreenAction
import com.melvinia.beacon.ui.mvi.ValidationAction
import com.melvinia.beacon.attachments.defaultMissingFields
import com.melvinia.beacon.attachments.getAddedAttachments
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Coroutines start on uiContext, so the states they post come from that context; fetching agents
 * and custom fields, uploading attachments and creating the conversation run on ioContext.
 */
internal class BeaconSendMessageReducer(
    private val datastore: BeaconDatastore,
    private val repository: ConfigRepository,
    private val createConversation: CreateConversationUseCase,
    private val attachmentUploader: AttachmentUploadUseCase,
    private val attachmentUriResolver: AttachmentUriResolver,
    private val uiContext: CoroutineContext = Dispatchers.Main,
    private val ioContext: CoroutineContext = Dispatchers.IO
) : BaseReducer() {

    /**
     * Set only by loadForm after a successful fetch; a handler that reads it before then throws
     * UninitializedPropertyAccessException, so Create must have completed first.
     */
    private lateinit var form: ConversationUiState.Form

    companion object {
        /**
         * Cap on attachments marked as added, applied both to prefilled attachments in
         * mapAttachments and to user additions in isAttachmentLimitReached; the private setter
         * keeps code outside the companion from changing it.
         */
        var maxAttachments = 3
            private set

        /** The type of the conversations the contact form creates. */
        fun createConversationType() = BeaconConversationType.message
    }

    /**
     * A required field counts as missing when its value is null, equals emptyCustomFieldValue(),
     * or holds only blank text; optional fields are never listed, whatever their value.
     */
    private fun collectRequiredFields(fields: Map<BeaconCustomField, BeaconCustomFieldValue?>) = arrayListOf<BeaconCustomField>().apply {
        fields.forEach { key, value ->
            val emptyValue = value == emptyCustomFieldValue() || value?.value.isNullOrBlank()
            if (key.required && emptyValue) add(key)
        }
    }

    /**
     * Resolves the prefilled URIs and keeps them in input order, keyed by file name, so a later
     * attachment with the same name replaces an earlier one. Only the first maxAttachments indexes
     * are considered: with five resolved files and index 1 over the size limit, indexes 0 and 2
     * are kept and 3 and 4 are never checked, leaving two.
     */
    private fun mapAttachments(prefilledForm: PreFilledForm): LinkedHashMap<String, AttachmentsViewState> {
        val items = LinkedHashMap<String, AttachmentsViewState>()

        if (prefilledForm.attachments.isNotEmpty()) {
            val prefilledAttachments = attachmentUriResolver.resolveAttachments(prefilledForm.attachments)
            prefilledAttachments.forEachIndexed { index, attachment ->
                // Prefilled attachments must stay below 10 MB
                if (index < maxAttachments && attachment.documentFileCompat.length() < MAX_ATTACHMENT_SIZE) {
                    items[attachment.fileName] = AttachmentsViewState.AddedAttachment(AttachmentState.Added(attachment))
                }
            }
        }

        return items
    }

    /**
     * Checks the whole form at send time and returns whether nothing is missing together with the
     * per-field flags. Name and email are checked only when the datastore holds no name or email,
     * since sendMessage uses the stored ones instead; the message is always required, while name
     * and subject are required only when the contact form shows them.
     */
    private fun validateForm(fields: FormFieldValues): Pair<Boolean, MissingFields> {
        val requiredFields = collectRequiredFields(fields.fields)

        val nameMissing = if (datastore.name.isEmpty()) form.contactForm.showName && fields.name.isBlank() else false
        val subjectMissing = form.contactForm.showSubject && fields.subject.isBlank()
        val messageMissing = fields.message.isBlank()
        val emailMissing = if (!datastore.hasEmail()) !fields.email.isValidForEmail() else false

        val missingFields = MissingFields(nameMissing, subjectMissing, messageMissing, emailMissing, requiredFields)
        return missingFields.hasNoMissingFields() to missingFields
    }

    /**
     * Unlike updateValidation, validity is derived here from the flags themselves.
     */
    private fun applyValidation(missingFields: MissingFields) {
        form = form.copy(validation = missingFields, isValid = missingFields.hasNoMissingFields())
        postViewState(form)
    }

    private fun updateValidation(isValid: Boolean, missingFields: MissingFields) {
        //We've validated a field, set the form as valid/invalid based on that info
        form = form.copy(validation = missingFields, isValid = isValid)
        postViewState(form)
    }

    /**
     * Entries are keyed by file name, so adding a file whose name is already present replaces that
     * entry. When the limit is reached the form is left unchanged and Empty is posted instead of
     * the form.
     */
    private fun addAttachment(event: AttachmentAction.AttachmentAdded) {
        var updatedForm: AttachmentStatus = AttachmentsViewState.Empty

        if (!isAttachmentLimitReached()) {
            val updatedAttachments = form.attachments.toMutableMap().apply {
                this[event.attachment.fileName] = AttachmentsViewState.AddedAttachment(AttachmentState.Added(event.attachment))
            }
            form = form.copy(attachments = updatedAttachments)
            updatedForm = form
        }

        postViewState(updatedForm)
    }

    /**
     * The entry is replaced with a deleted marker rather than removed, so the name stays in the
     * map; isAttachmentLimitReached counts only added entries, so the removal frees a slot.
     */
    private fun removeAttachment(event: AttachmentAction.DeleteAttachment) {
        val updatedAttachments = form.attachments.toMutableMap().apply {
            this[event.fileName] = AttachmentsViewState.DeletedAttachment(AttachmentState.Deleted(event.fileName))
        }
        form = form.copy(attachments = updatedAttachments)
        postViewState(form)
    }

    /**
     * A field passes when it has a non-empty value or is optional.
     */
    private fun isFieldValid(field: BeaconCustomField, fieldValue: BeaconCustomFieldValue): Boolean {
        val hasFieldValue = fieldValue != emptyCustomFieldValue() && fieldValue.value.isNotEmpty()
        return (hasFieldValue || !field.required)
    }

    /**
     * Writes straight into the form's fields map, keyed by field id, without copying the form.
     */
    private fun putCustomFieldValue(field: BeaconCustomField, fieldValue: BeaconCustomFieldValue) {
        form.fields[field.id] = fieldValue.value
    }

    /**
     * Keeps the missing-custom-field list in step with one edited field. A field that is now valid
     * is removed from the list if it was there, and an invalid one is added if absent; otherwise
     * validationChange is null and the current validation is reposted unchanged. For example, a
     * listed required field that receives a value drops out, and if no other flag is set the form
     * becomes valid.
     */
    private fun updateCustomField(field: BeaconCustomField, fieldValue: BeaconCustomFieldValue) {
        //If we change a value of a field, update its value
        putCustomFieldValue(field, fieldValue)

        //Field changed checks
        val validationChange = if (isFieldValid(field, fieldValue)) {
            form.validation.missingRequiredCustomFields.find { it.id == field.id }?.let { it ->
                form.validation.missingRequiredCustomFields.toMutableList().run {
                    remove(it)
                    // copy receives the current flags positionally plus the edited list, so only
                    // the custom-field list changes.
                    with(form.validation) { copy(nameMissing, subjectMissing, messageMissing, emailMissing, this@run) }
                }
            }
        } else {
            //Mark the field as missing if it isn't marked yet
            if (form.validation.missingRequiredCustomFields.find { it.id == field.id } == null) {
                form.validation.missingRequiredCustomFields.toMutableList().run {
                    add(field)
                    with(form.validation) { copy(nameMissing, subjectMissing, messageMissing, emailMissing, this@run) }
                }
            } else {
                null
            }
        }

        //Update the form to reflect the latest validation
        val updatedValidation = validationChange ?: form.validation
        updateValidation(updatedValidation.hasNoMissingFields(), updatedValidation)
    }

    /**
     * Email counts as missing only when no email is stored; once one is stored, any typed value
     * passes.
     */
    private fun updateEmail(email: String) {
        val missing = !datastore.hasEmail() && !email.isValidForEmail()
        val missingFields = with(form.validation) { copy(nameMissing, subjectMissing, messageMissing, missing, missingRequiredCustomFields) }
        updateValidation(missingFields.hasNoMissingFields(), missingFields)
    }

    /**
     * Precedence is the stored prefilled form, then the fallback one, then the empty form; a
     * source equal to emptyPreFilledForm() is treated as absent.
     */
    private fun resolvePreFilledForm(): PreFilledForm {
        return if (datastore.preFilledForm() != emptyPreFilledForm()) {
            datastore.preFilledForm()
        } else if (datastore.fallbackPreFilledForm() != emptyPreFilledForm()) {
            datastore.fallbackPreFilledForm()
        } else {
            emptyPreFilledForm()
        }
    }

    /**
     * An address that fails isValidForEmail is ignored, so it never overwrites the stored email.
     */
    private fun saveEmail(email: String) {
        if (email.isValidForEmail()) {
            datastore.email = email
        }
    }

    private fun saveName(name: String) {
        datastore.name = name
    }

    /**
     * Email is persisted only when the datastore allows storing it and the caller asks for it; the
     * name is saved whenever shouldSaveName is true, in both branches.
     */
    private fun submitContact(
        email: String,
        name: String,
        shouldSaveEmail: Boolean,
        shouldSaveName: Boolean
    ) {
        if (datastore.shouldStoreEmail()) {
            if (shouldSaveEmail) saveEmail(email)
            if (!shouldSaveName) return
        } else {
            if (!shouldSaveName) return
        }
        saveName(name)
    }

    /**
     * Each update method recomputes one flag and keeps the others from the current validation;
     * with showName false the name is never missing, even when blank.
     */
    private fun updateName(name: String) {
        val missing = form.contactForm.showName && name.isBlank()
        val missingFields = with(form.validation) { copy(missing, subjectMissing, messageMissing, emailMissing, missingRequiredCustomFields) }
        updateValidation(missingFields.hasNoMissingFields(), missingFields)
    }

    private fun updateSubject(subject: String) {
        val missing = form.contactForm.showSubject && subject.isBlank()
        val missingFields = with(form.validation) { copy(nameMissing, missing, messageMissing, emailMissing, missingRequiredCustomFields) }
        updateValidation(missingFields.hasNoMissingFields(), missingFields)
    }

    private fun updateMessage(message: String) {
        val missing = message.isBlank()
        val missingFields = with(form.validation) { copy(nameMissing, subjectMissing, missing, emailMissing, missingRequiredCustomFields) }
        updateValidation(missingFields.hasNoMissingFields(), missingFields)
    }

    /**
     * The draft is built from the event's form, with custom fields converted through toFieldIdMap.
     */
    private fun saveDraft(event: MessageIntent.SaveDraft) {
        // No draft is stored while the state is Sent, which is what a successful send posts.
        if (viewStateLiveData.value != ConversationUiState.Sent) {
            datastore.storeDraft(
                PreFilledForm(event.form.name, event.form.subject, event.form.message, event.form.toFieldIdMap(), event.form.attachments)
            )
        }
    }

    /**
     * Only entries marked as added are counted, so deleted markers left by removeAttachment take
     * no slot. With an empty map the limit is reached only if maxAttachments is 0. With two added
     * entries, one deleted entry and a cap of 3, the count is 2, so one more file fits, after
     * which the count equals 3.
     */
    private fun isAttachmentLimitReached(): Boolean {
        return if (form.attachments.isEmpty()) {
            0 == maxAttachments
        } else {
            val addedAttachmentsSize = form.attachments.asIterable().filter {
                it.value is AttachmentsViewState.AddedAttachment
            }.size
            addedAttachmentsSize == maxAttachments
        }
    }

    private fun loadForm() {
        // Once built, the form is reused as is, so Create and DismissError do not refetch agents or
        // custom fields.
        if (::form.isInitialized) {
            postViewState(form)
        } else {
            // Downloading is posted first, then agents and custom fields are fetched one after the
            // other on ioContext. On any failure Error is posted and form stays unset, so a later
            // Create or DismissError runs the whole load again.
            GlobalScope.launch(uiContext) {
                try {
                    postViewState(AttachmentStatus.Downloading)
                    val agents = withContext(ioContext) { repository.fetchAgents() }
                    val fields = withContext(ioContext) { repository.fetchCustomFields() }
                    val contactForm = datastore.contactForm
                    val prefilledForm = resolvePreFilledForm()
                    val attachments = mapAttachments(prefilledForm)

                    // A new form starts with default missing flags and isValid false, whatever the
                    // prefilled values.
                    form = ConversationUiState.Form(agents, fields, contactForm, attachments, defaultMissingFields(), false, prefilledForm)
                    postViewState(form)
                } catch (t: Throwable) {
                    postViewState(ConversationUiState.Error(t))
                }
            }
        }
    }

    /**
     * Validation runs before anything is stored or uploaded; an invalid form only reposts the form
     * with its missing flags.
     */
    private fun sendMessage(event: MessageIntent.SendMessage) {
        GlobalScope.launch(uiContext) {
            postViewState(AttachmentStatus.Downloading)

            val (valid, missingFields) = validateForm(event.form)
            if (!valid) {
                applyValidation(missingFields)
            } else {
                try {
                    // Stored email and name take precedence over typed ones, which matches
                    // validateForm skipping these checks when they are stored.
                    val formEmail = if (datastore.hasEmail()) datastore.email else event.form.email
                    val formName = if (datastore.name.isNotEmpty()) datastore.name else event.form.name
                    submitContact(formEmail, formName, !missingFields.nameMissing, !missingFields.emailMissing)
                    //Upload attachments
                    event.form.attachments = withContext(ioContext) {
                        uploadAttachments()
                    }

                    //Create conversation
                    val state = withContext(ioContext) { createConversation(event) }

                    //Update state
                    if (state == ConversationUiState.Sent) {
                        // Only a Sent result notifies the datastore; any other state returned by
                        // createConversation is posted without it.
                        datastore.onMessageSent()
                    }

                    postViewState(state)
                } catch (e: Throwable) {
                    // An attachment failure reports that file's name; every other error, including
                    // one from saving the contact or creating the conversation, becomes
                    // SendFailed.
                    val errorState = when (e) {
                        is AttachmentException -> ConversationUiState.ErrorMessage(e.attachment.fileName)
                        else -> ConversationUiState.SendFailed(e)
                    }
                    postViewState(errorState)
                }
            }
        }
    }

    /**
     * Uploads the entries that getAddedAttachments selects from the current form, so the form must
     * be loaded before this is called.
     */
    suspend fun uploadAttachments(): List<String> {
        return attachmentUploader.uploadAttachments(form.attachments.getAddedAttachments())
    }

    /**
     * Routes each action to its handler; Create and DismissError share loadForm, and any action
     * not listed posts Loading.
     */
    override fun dispatch(action: Action, previousState: AttachmentStatus) {
        when (action) {
            is MessageIntent.ResultHandled -> postState(ReplyScreenAction.FileSelectorClosed)
            is MessageIntent.AddAttachment -> postState(ReplyScreenAction.OpenFileSelector)
            is MessageIntent.Create -> loadForm()
            is MessageIntent.DismissError -> loadForm()
            is MessageIntent.SendMessage -> sendMessage(action)
            is AttachmentAction.AttachmentAdded -> addAttachment(action)
            is AttachmentAction.DeleteAttachment -> removeAttachment(action)
            is MessageIntent.UpdateName -> updateName(action.value)
            is MessageIntent.UpdateSubject -> updateSubject(action.value)
            is MessageIntent.UpdateMessage -> updateMessage(action.value)
            is MessageIntent.UpdateEmail -> updateEmail(action.value)
            is MessageIntent.CustomFieldChanged -> updateCustomField(action.field, action.value)
            is MessageIntent.SaveDraft -> saveDraft(action)
            is ValidationAction.Apply -> applyValidation(action.missingFields)
            else -> postViewState(AttachmentStatus.Loading)
        }
    }
}
