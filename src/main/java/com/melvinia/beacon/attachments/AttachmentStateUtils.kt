package com.melvinia.beacon.attachments

import com.melvinia.beacon.internal.core.model.invalidBeaconContactForm
import com.melvinia.beacon.model.emptyPreFilledForm

/**
 * The first four arguments are passed by position, so their order must match the constructor.
 */
internal fun defaultConversationState(): ConversationUiState.Form {
  return ConversationUiState.Form(
      emptyList(),
      emptyList(),
      invalidBeaconContactForm(),
      emptyMap(),
      defaultAttachmentsState(),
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
 * Every field starts false, so a fresh form counts as having nothing filled in.
 */
internal fun defaultAttachmentsState(): MissingFields {
  return MissingFields(
      false,
      false,
      false,
      false,
      emptyList()
  )
}
