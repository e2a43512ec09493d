/*
 * States of the previous-conversations list. It can hold a first page (Loaded) or a later one
 * (Page), each with hasMore, or an empty list with its unread count. It can also be in one of
 * three email states.
 */
package com.melvinia.beacon.state.conversations

import com.melvinia.beacon.attachments.AttachmentStatus
import com.melvinia.beacon.internal.model.BeaconConversationPreview

internal sealed interface ConversationsState : AttachmentStatus {
  data class Empty(val unreadCount: Int) : ConversationsState

  data class Loaded(
    val conversations: List<BeaconConversationPreview>,
    val unreadCount: Int,
    val hasMore: Boolean
  ) : ConversationsState

  /** A later page. */
  data class Page(val conversations: List<BeaconConversationPreview>, val hasMore: Boolean) : ConversationsState

  object EmptyEmail : ConversationsState
  object InvalidEmail : ConversationsState

  /** The user is not known: the email is asked for. */
  object Unavailable : ConversationsState
}
