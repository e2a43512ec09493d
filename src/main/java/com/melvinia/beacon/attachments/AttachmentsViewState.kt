/*
 * View states for the attachment UI. Each one is also an AttachmentStatus, so it can be passed
 * wherever a status is expected.
 */
package com.melvinia.beacon.attachments

import com.melvinia.beacon.internal.model.BeaconAttachment
import java.io.File

internal sealed class AttachmentsViewState : AttachmentStatus {
  object Empty : AttachmentsViewState()
  /**
   * Any AttachmentState fits here, yet getAddedAttachments casts each one to
   * AttachmentState.Added, so a Deleted state stored here would fail that cast.
   */
  data class AddedAttachment(val attachmentState: AttachmentState) : AttachmentsViewState()
  data class DeletedAttachment(val attachmentState: AttachmentState) : AttachmentsViewState()

  data class DownloadingThreadAttachment(val attachment: BeaconAttachment) :
      AttachmentsViewState()

  /**
   * attachment is private but is still part of equals and toString.
   */
  data class DownloadedThreadAttachment(
    private val attachment: BeaconAttachment,
    val downloadedFile: File
  ) : AttachmentsViewState()

  data class DownloadingError(val throwable: Throwable) :
      AttachmentsViewState()

  data class DownloadThreadAttachment(
    val conversationId: String,
    val attachment: BeaconAttachment
  ) : AttachmentsViewState()
}
