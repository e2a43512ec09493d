/*
 * Outcomes of loading a conversation and its threads, typed as AttachmentStatus; ThreadsLoaded
 * pairs one page of threads with whether more remain, and ConversationFailed carries the
 * Throwable.
 */
package com.melvinia.beacon.attachments

import com.melvinia.beacon.internal.model.BeaconConversationUI
import com.melvinia.beacon.internal.model.BeaconThreadUI

internal sealed interface ConversationResult : AttachmentStatus {
  data class ConversationLoaded(val conversation: BeaconConversationUI) : ConversationResult
  class ConversationFailed(error: Throwable) : AttachmentStatus.AttachmentError(error), ConversationResult
  data class ThreadsLoaded(val threads: List<BeaconThreadUI>, val hasMore: Boolean) : ConversationResult
}
