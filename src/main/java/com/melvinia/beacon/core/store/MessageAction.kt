package com.melvinia.beacon.core.store

import com.melvinia.beacon.attachments.Action
import com.melvinia.beacon.attachments.Attachment

/**
 * What the reply screen asks of its reducer; messageId is the conversation's id.
 */
internal sealed class MessageAction : Action {
  data class LoadMessage(val messageId: String) : MessageAction()
  /**
   * UpdateMessage carries no id and applies to the reply being written.
   */
  data class UpdateMessage(val text: String) : MessageAction()
  /**
   * The draft text goes with the conversation it belongs to.
   */
  data class SaveDraft(val messageId: String, val text: String) : MessageAction()

  data class SendReply(
    val messageId: String,
    val replyText: String,
    val attachments: List<Attachment>
  ) : MessageAction()
}
