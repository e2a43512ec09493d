/*
 * Requests for the conversation screens, as Action values, plus an alias that lets callers name
 * the reply screen's ReplyOutcome states as UseCaseResult.
 */
package com.melvinia.beacon.core.attachments

import com.melvinia.beacon.attachments.Action
import com.melvinia.beacon.attachments.ReplyOutcome

internal sealed class ConversationActions : Action {
  data class ShowConversationAction(val conversationId: String) : ConversationActions()
  data class LoadMoreThreadsAction(val conversationId: String, val offset: Int) : ConversationActions()

  /** The email given to see the previous conversations. */
  open class SetLogin(val login: String) : ConversationActions()
}

internal sealed class ConversationPagingActions : Action {
  object ShowPreviousMessages : ConversationPagingActions()
  data class ShowMorePreviousMessages(val page: Int) : ConversationPagingActions()
}

/**
 * A typealias, so UseCaseResult and ReplyOutcome are one type and interchangeable in when branches
 * and signatures.
 */
internal typealias UseCaseResult = ReplyOutcome
