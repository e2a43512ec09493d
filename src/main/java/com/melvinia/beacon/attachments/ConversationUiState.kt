package com.melvinia.beacon.attachments

import com.melvinia.beacon.internal.core.model.BeaconContactForm
import com.melvinia.beacon.internal.core.model.BeaconCustomFieldValue
import com.melvinia.beacon.internal.model.BeaconAgent
import com.melvinia.beacon.internal.model.BeaconCustomField
import com.melvinia.beacon.model.PreFilledForm

/**
 * The contact form screen's states.
 */
internal sealed interface ConversationUiState : AttachmentStatus {
  object Sent : ConversationUiState

  /** Loading the form failed. */
  class Error(error: Throwable) : AttachmentStatus.AttachmentError(error), ConversationUiState

  /** Sending failed; the screen offers to send again. */
  class SendFailed(error: Throwable) : AttachmentStatus.AttachmentError(error), ConversationUiState

  /**
   * Carries its cause like Error and SendFailed; equality is by identity.
   */
  class UploadDismiss(error: Throwable) : AttachmentStatus.AttachmentError(error), ConversationUiState

  /** An attachment could not be uploaded; message is its file name. */
  data class ErrorMessage(val message: String) : ConversationUiState

  /**
   * The form as loaded and edited. fieldValues holds the custom field values by field id and is
   * shared by the copies of one form.
   */
  data class Form(
    val agents: List<BeaconAgent>,
    val customFields: List<BeaconCustomField>,
    val contactForm: BeaconContactForm,
    val attachments: Map<String, AttachmentsViewState>,
    val validation: MissingFields,
    val isValid: Boolean,
    val preFilledForm: PreFilledForm,
    val fieldValues: MutableMap<Int, String> = mutableMapOf()
  ) : ConversationUiState {
    /**
     * The same map as fieldValues, so a write through fields changes every copy of this form.
     */
    val fields: MutableMap<Int, String>
      get() = fieldValues

    /**
     * These getters are not constructor properties, so equals, copy and toString leave them out.
     */
    val config: BeaconContactForm
      get() = contactForm

    val missingFields: MissingFields
      get() = validation

    val attachmentItems: Map<String, AttachmentsViewState>
      get() = attachments

    val savedForm: PreFilledForm
      get() = preFilledForm

    /**
     * Counts only AddedAttachment entries; other attachment states are not counted.
     */
    val attachmentCount: Int
      get() = attachments.values.count { it is AttachmentsViewState.AddedAttachment }
  }
}

/**
 * What the contact form screen asks of its reducer.
 */
internal sealed class MessageIntent : Action {
  object Create : MessageIntent()
  object AddAttachment : MessageIntent()
  object ResultHandled : MessageIntent()
  object DismissError : MessageIntent()
  data class UpdateName(val value: String) : MessageIntent()
  data class UpdateSubject(val value: String) : MessageIntent()
  data class UpdateMessage(val value: String) : MessageIntent()
  data class UpdateEmail(val value: String) : MessageIntent()
  data class CustomFieldChanged(val field: BeaconCustomField, val value: BeaconCustomFieldValue) : MessageIntent()
  /**
   * SaveDraft and SendMessage carry the form values the screen holds at that moment.
   */
  data class SaveDraft(val form: FormFieldValues) : MessageIntent()

  /**
   * form is the same object as formFieldValues.
   */
  data class SendMessage(val formFieldValues: FormFieldValues) : MessageIntent() {
    val form: FormFieldValues
      get() = formFieldValues
  }
}
