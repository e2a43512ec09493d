package com.melvinia.beacon.attachments

import com.melvinia.beacon.internal.core.model.BeaconContactForm
import com.melvinia.beacon.internal.domain.message.BeaconSendMessageReducer
import com.melvinia.beacon.internal.model.BeaconConversationType

/**
 * The reply screen's states.
 */
internal sealed interface ReplyOutcome : AttachmentStatus {
  object Sending : ReplyOutcome
  object Sent : ReplyOutcome
  /**
   * The cause is kept in AttachmentError; equality is by identity.
   */
  class Failed(error: Throwable) : AttachmentStatus.AttachmentError(error), ReplyOutcome

  /**
   * The reply being written: draft is the text typed since the screen opened, subject the draft
   * saved before it (shown while nothing has been typed), fields the attachments by file name.
   */
  data class Ready(
    val contactForm: BeaconContactForm,
    val draft: String,
    val fields: Map<String, AttachmentsViewState>,
    val hasText: Boolean,
    val subject: String
  ) : ReplyOutcome {
    val form: BeaconContactForm
      get() = contactForm

    val attachments: Map<String, AttachmentsViewState>
      get() = fields

    val messageText: String
      get() = draft

    /**
     * The saved draft, not an email subject.
     */
    val defaultMessage: String
      get() = subject

    /** A reply goes to an email conversation. */
    val type: BeaconConversationType
      get() = BeaconConversationType.message

    /**
     * Read from BeaconSendMessageReducer, so the limit is kept in one place.
     */
    val maxAttachments: Int
      get() = BeaconSendMessageReducer.maxAttachments
  }
}
