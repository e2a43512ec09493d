package com.melvinia.beacon.attachments

import com.melvinia.beacon.internal.core.model.invalidBeaconContactForm
import com.melvinia.beacon.model.emptyPreFilledForm

/**
 * The arguments are passed by position, so their order must match the constructor.
 */
internal fun defaultConversationState(): ConversationUiState.Form {
  return ConversationUiState.Form(
      emptyList(),
      emptyList(),
      invalidBeaconContactForm(),
      emptyMap(),
      defaultMissingFields(),
      false,
      emptyPreFilledForm()
  )
}

/**
 * Keeps only AddedAttachment entries; throws ClassCastException if one of them wraps a state other
 * than Added. An empty map gives an empty list.
 */
internal fun Map<String, AttachmentsViewState>.getAddedAttachments(): List<Attachment> {
  return this.filterValues { it is AttachmentsViewState.AddedAttachment }.values.map {
    (it as AttachmentsViewState.AddedAttachment).attachmentState.let { attachmentState ->
      (attachmentState as AttachmentState.Added).attachment
    }
  }
}

/**
 * Every flag starts false and the list empty, so a fresh form has no field marked missing.
 */
internal fun defaultMissingFields(): MissingFields {
  return MissingFields(
      false,
      false,
      false,
      false,
      emptyList()
  )
}
