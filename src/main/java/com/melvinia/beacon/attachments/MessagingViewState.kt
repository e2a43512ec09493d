package com.melvinia.beacon.attachments

/**
 * The first screen chosen from the config and the screen the host asked for.
 */
internal sealed interface MessagingViewState : AttachmentStatus {
  object MessagingDisabledState : MessagingViewState
  object DocsOnlyState : MessagingViewState
  object MessagingOnlyState : MessagingViewState
  object ChatPendingState : MessagingViewState
  object NoneState : MessagingViewState
  object ContactFormState : MessagingViewState
  object DocsHomeState : MessagingViewState
  /**
   * query and articleId are the arguments the host gave with the screen it asked for.
   */
  data class SearchState(val query: String) : MessagingViewState
  data class ArticleState(val articleId: String) : MessagingViewState
}
