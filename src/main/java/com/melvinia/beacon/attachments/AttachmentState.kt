/*
 * One outcome holds the attachment that was added, the other only the deleted file's name.
 */
package com.melvinia.beacon.attachments

internal sealed class AttachmentState {
  data class Added(val attachment: Attachment) : AttachmentState()
  data class Deleted(val fileName: String) : AttachmentState()
}
