/*
 * Turns article actions into posted view states. Loading an article posts Downloading, fetches it
 * on the IO context, records a viewed event, appends it to the open-article list and posts that
 * list; failures post an error state instead. A link whose href is a key in the action's link map
 * loads that article, and any other link is posted as an external link. Closing the top article
 * removes the last list entry without posting a state, and any other action posts Loading.
 */
package com.melvinia.beacon.internal.domain.article

import com.melvinia.beacon.internal.data.ConfigRepository
import com.melvinia.beacon.timeline.cache.TimelineCache
import com.melvinia.beacon.internal.core.model.BeaconArticle
import com.melvinia.beacon.internal.extensions.is404
import com.melvinia.beacon.internal.model.TimelineEvent
import com.melvinia.beacon.attachments.Action
import com.melvinia.beacon.attachments.ArticleAction.ArticleLinkAction
import com.melvinia.beacon.attachments.ArticleAction.TopArticleClosedAction
import com.melvinia.beacon.attachments.ArticleAction.LoadArticleAction
import com.melvinia.beacon.attachments.ArticleViewState
import com.melvinia.beacon.attachments.BaseReducer
import com.melvinia.beacon.attachments.AttachmentStatus as State

import retrofit2.HttpException

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class BeaconArticleReducer(
    private val repository: ConfigRepository,
    private val tracker: TimelineCache,
    private val uiContext: CoroutineContext = Dispatchers.Main,
    private val ioContext: CoroutineContext = Dispatchers.IO
) : BaseReducer() {

    /**
     * Opened articles, newest last. Each successful load appends one, and TopArticleClosedAction
     * drops the last one.
     */
    private val articles = mutableListOf<BeaconArticle>()

    private fun openArticle(action: LoadArticleAction) {
        // Only the fetch moves to ioContext; the state posts, the tracking call and the list
        // append run on uiContext.
        GlobalScope.launch(uiContext) {
            try {
                postState(State.Downloading)
                val beaconArticle = withContext(ioContext) {
                    repository.fetchArticle(action.articleId)
                }
                tracker.add(TimelineEvent.ArticleViewed(articleName = beaconArticle.name))

                // The append happens only after the fetch and tracking succeed, so a failed load
                // leaves the list unchanged.
                articles.add(beaconArticle)
                postState(ArticleViewState.OpenArticlesState(articles))

            } catch (cause: Throwable) {
                // A 404 HttpException posts a state that also finishes. Any other failure posts
                // ErrorState with the cause.
                if (cause is HttpException && cause.is404()) {
                    postState(ArticleViewState.ErrorAndFinishState())
                } else {
                    postState(ArticleViewState.ErrorState(cause))
                }
            }
        }
    }

    // Links to known articles open in place; any other link is handed on as external
    private fun openArticleLink(action: ArticleLinkAction) {
        // Example: with links {"/x" to "42"} and href "/x", LoadArticleAction("42") runs; if the
        // key maps to null, it returns without posting anything.
        action.links?.let { links ->
            if (links.containsKey(action.href)) {
                links[action.href]?.let { articleId ->
                    openArticle(LoadArticleAction(articleId))
                }
                return
            }
        }

        postState(ArticleViewState.ExternalLinkState(action.href))
    }

    private fun removeLastArticle() {
        // Expects at least one open article; on an empty list lastIndex is -1 and removeAt throws.
        articles.removeAt(articles.lastIndex)
    }

    /**
     * TopArticleClosedAction only changes the list and posts nothing.
     */
    override fun dispatch(action: Action, previousState: State) {
        when (action) {
            is LoadArticleAction -> openArticle(action)
            is ArticleLinkAction -> openArticleLink(action)

            is TopArticleClosedAction -> removeLastArticle()
            else -> postState(State.Loading)
        }
    }
}
