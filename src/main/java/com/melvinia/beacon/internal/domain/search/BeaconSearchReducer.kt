/*
 * Turns article search actions into view states published through postState. An initial search
 * shows a loading state and fetches page 1. It then records a timeline event, reads
 * messagingEnabled from the config, and posts either an empty or a filled results state. A later
 * page request fetches the given page and posts only the new items with the hasMore flag. Each
 * request starts a coroutine on uiContext and runs the repository search on ioContext. Any
 * exception is caught and posted as an error state.
 */
package com.melvinia.beacon.internal.domain.search

import com.melvinia.beacon.internal.data.ConfigRepository
import com.melvinia.beacon.timeline.cache.TimelineCache
import com.melvinia.beacon.internal.model.TimelineEvent
import com.melvinia.beacon.attachments.Action
import com.melvinia.beacon.attachments.ArticleSearchAction
import com.melvinia.beacon.attachments.AttachmentStatus
import com.melvinia.beacon.attachments.BaseReducer
import com.melvinia.beacon.attachments.SearchViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * Both contexts default to the Main and IO dispatchers and can be replaced by the caller.
 */
internal class BeaconSearchReducer(
    private val repository: ConfigRepository,
    private val tracker: TimelineCache,
    private val uiContext: CoroutineContext = Dispatchers.Main,
    private val ioContext: CoroutineContext = Dispatchers.IO
) : BaseReducer() {

    private fun initialSearch(
        query: String
    ) {
        GlobalScope.launch(uiContext) {
            try {
                // The loading state comes first, and the result or the error posted later replaces
                // it.
                postState(AttachmentStatus.Downloading)

                val response = withContext(ioContext) {
                    repository.searchArticles(query, 1)
                }

                // The event is added only after the search returns, so a failed search records
                // nothing.
                tracker.add(
                    TimelineEvent.Search(searchQuery = query)
                )

                val messagingEnabled = repository.fetchBeaconConfig().messagingEnabled

                // For example, a response with zero items yields NoResults, and three items with
                // more pages yields Results with hasMore true.
                val searchState = if (response.items.isEmpty()) {
                    SearchViewState.NoResults(
                        messagingEnabled
                    )
                } else {
                    SearchViewState.Results(
                        response.items,
                        response.paging.hasMore(),
                        messagingEnabled
                    )
                }

                postState(searchState)

            } catch (e: Exception) {
                // Initial-search failures post AttachmentError, while page failures below post
                // AttachmentFailure, so observers can tell the two cases apart.
                postState(AttachmentStatus.AttachmentError(e))
            }
        }
    }

    private fun search(query: String, page: Int) {
        GlobalScope.launch(uiContext) {
            try {
                // For a page request the sequence is Done first, then SearchResults or
                // AttachmentFailure.
                postState(AttachmentStatus.Done)

                val response = withContext(ioContext) {
                    repository.searchArticles(query, page)
                }

                postState(
                    SearchViewState.SearchResults(
                        response.items,
                        response.paging.hasMore()
                    )
                )
            } catch (e: Exception) {
                postState(AttachmentStatus.AttachmentFailure(e))
            }
        }
    }

    /**
     * Only these two action types start work, and for any other action this call does nothing.
     */
    override fun dispatch(action: Action, previousState: AttachmentStatus) {
        when (action) {
            is ArticleSearchAction.InitialSearch ->
                initialSearch(action.query)

            is ArticleSearchAction.Search ->
                search(action.query, action.page)
        }
    }
}
