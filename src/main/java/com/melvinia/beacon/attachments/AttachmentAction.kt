/*
 * Actions about attachments, all of which are also Actions: deleting one by file name, adding one,
 * downloading a conversation thread's attachment into a cache directory, and opening one.
 */
package com.melvinia.beacon.attachments

import com.melvinia.beacon.internal.model.BeaconAttachment
import java.io.File

internal sealed class AttachmentAction : Action {
  data class DeleteAttachment(val fileName: String) : AttachmentAction()

  /**
   * totalAttachments is private but sits in the primary constructor, so it still counts in equals,
   * hashCode and toString.
   */
  data class AttachmentAdded(
    private val totalAttachments: Int,
    val attachment: Attachment
  ) : AttachmentAction()

  data class DownloadThreadAttachment(
    val conversationId: String,
    val attachment: BeaconAttachment,
    val cacheDir: File
  ) : AttachmentAction()

  class OpenThreadAttachment protected constructor() : AttachmentAction() {

    var attachment: BeaconAttachment? = null
      private set

    var conversationId: String? = null
      private set

    /**
     * Hand-written in place of data-class equality. Two instances are equal when both nullable
     * fields match, and two instances whose fields are both null are equal.
     */
    override fun equals(other: Any?): Boolean =
        this === other || (other is OpenThreadAttachment &&
            conversationId == other.conversationId &&
            attachment == other.attachment)

    /**
     * A null field counts as 0, so an instance with both fields null hashes to 0.
     */
    override fun hashCode(): Int =
        (conversationId?.hashCode() ?: 0) * 31 + (attachment?.hashCode() ?: 0)

    override fun toString(): String =
        "OpenThreadAttachment(conversationId=$conversationId, attachment=$attachment)"
  }
}
