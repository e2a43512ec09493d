/*
 * Actions and states of the article suggestions: loading and selecting an article go in, and a
 * disabled, loaded or selected state comes out.
 */
package com.melvinia.beacon.presentation.attachments

import com.melvinia.beacon.attachments.Action
import com.melvinia.beacon.attachments.AttachmentStatus
import com.melvinia.beacon.internal.core.model.BeaconArticleSuggestion

internal sealed class SuggestionAction : Action {
  object LoadSuggestions : SuggestionAction()
  data class ArticleSelected(val article: BeaconArticleSuggestion) : SuggestionAction()
}

internal sealed interface SuggestionsState : AttachmentStatus {
  object Disabled : SuggestionsState

  data class Loaded(
    val suggestions: List<BeaconArticleSuggestion>,
    val showMessagingTab: Boolean,
    val thereAreDeliveredMessages: Boolean
  ) : SuggestionsState

  /**
   * Shares its name and payload with the action ArticleSelected; qualify which one is meant when
   * both are in scope.
   */
  data class ArticleSelected(val article: BeaconArticleSuggestion) : SuggestionsState
}
