/*
 * Turns suggestion actions into posted view states. A load launches on uiContext and posts
 * Downloading first. It then suspends while the use case runs on ioContext, and posts the
 * resulting state. Selecting an article posts its state at once, without any loading.
 */
package com.melvinia.beacon.internal.domain.suggestions

import com.melvinia.beacon.attachments.Action
import com.melvinia.beacon.attachments.AttachmentStatus
import com.melvinia.beacon.attachments.BaseReducer
import com.melvinia.beacon.presentation.attachments.SuggestionAction
import com.melvinia.beacon.presentation.attachments.SuggestionsState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

internal class BeaconSuggestionsReducer(
    private val useCase: GetSuggestionsUseCase,
    private val uiContext: CoroutineContext = Dispatchers.Main,
    private val ioContext: CoroutineContext = Dispatchers.IO
) : BaseReducer() {

  private fun loadSuggestions() {
      GlobalScope.launch(uiContext) {
        postViewState(AttachmentStatus.Downloading)
        // withContext returns to uiContext once loadState finishes, so both posts happen on the
        // same context.
        val viewState = withContext(ioContext) { useCase.loadState() }
        postViewState(viewState)
      }
  }

  /**
   * Actions that match neither branch post nothing.
   */
  override fun dispatch(action: Action, previousState: AttachmentStatus) {
    when (action) {
      is SuggestionAction.LoadSuggestions -> {
        loadSuggestions()
      }
      is SuggestionAction.ArticleSelected -> postViewState(SuggestionsState.ArticleSelected(action.article))
    }
  }
}
