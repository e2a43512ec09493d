/*
 * Declares the requests and outcomes of the article viewer and the article search. The
 * ArticleAction and ArticleSearchAction subclasses implement Action, while ArticleViewState and
 * SearchViewState implement AttachmentStatus, and their error states extend
 * AttachmentStatus.AttachmentError with the Throwable.
 */
package com.melvinia.beacon.attachments

import com.melvinia.beacon.internal.core.model.BeaconArticle
import com.melvinia.beacon.internal.core.model.BeaconArticleSearch

internal sealed class ArticleAction : Action {
  data class LoadArticleAction(val articleId: String) : ArticleAction()

  /** links maps the hrefs of the docs' own articles to their ids. */
  data class ArticleLinkAction(val links: Map<String, String?>?, val href: String) : ArticleAction()

  /** The top article was closed. */
  object TopArticleClosedAction : ArticleAction()
}

internal sealed interface ArticleViewState : AttachmentStatus {
  /** The open articles, the last one on top. */
  data class OpenArticlesState(val articles: List<BeaconArticle>) : ArticleViewState
  /**
   * A plain class with no fields, so any two instances compare unequal.
   */
  class ErrorAndFinishState : ArticleViewState
  /**
   * Not a data class, so equality is by identity and not by the error.
   */
  class ErrorState(error: Throwable) : AttachmentStatus.AttachmentError(error), ArticleViewState
  data class ExternalLinkState(val href: String) : ArticleViewState
}

internal sealed class ArticleSearchAction : Action {
  data class InitialSearch(val query: String) : ArticleSearchAction()
  /**
   * Unlike InitialSearch, this carries a page number for fetching later pages.
   */
  data class Search(val query: String, val page: Int) : ArticleSearchAction()
}

internal sealed interface SearchViewState : AttachmentStatus {
  data class NoResults(val messagingEnabled: Boolean) : SearchViewState

  data class Results(
    val items: List<BeaconArticleSearch>,
    val hasMore: Boolean,
    val messagingEnabled: Boolean
  ) : SearchViewState

  /** A later page. */
  data class SearchResults(val items: List<BeaconArticleSearch>, val hasMore: Boolean) : SearchViewState
}
