package com.melvinia.beacon.internal.core.model

import com.melvinia.beacon.model.SuggestedArticle

/**
 * `links` maps an href found in the article's text to the id of the article it opens (null: none).
 */
data class BeaconArticle(
    val id: String,
    val name: String,
    val text: String,
    val url: String,
    val related: List<BeaconRelatedArticle> = emptyList(),
    val links: Map<String, String?>? = null
)

/**
 * preview is null when the response leaves it out.
 */
data class BeaconRelatedArticle(val id: String, val name: String, val preview: String? = null)

data class BeaconArticleSearch(val id: String, val name: String, val preview: String? = null)

data class BeaconArticleSearchApi(val items: List<BeaconArticleSearch>, val paging: Paging)

/**
 * The paging block of every paged API response.
 */
data class Paging(val page: Int = 1, val pages: Int = 1) {
    /**
     * The defaults, page 1 of 1, have no more; page 2 of 3 has more.
     */
    fun hasMore() = page < pages
}

/**
 * A docs suggestion: an "article" (id, name, url) or a "link" (url, text).
 */
data class BeaconArticleSuggestion(val type: String, val suggestion: Suggestion) {

    data class Suggestion(
        val id: String? = null,
        val name: String? = null,
        val url: String? = null,
        val text: String? = null
    )

    companion object {
        const val ARTICLE = "article"
        const val LINK = "link"

        /**
         * An ARTICLE suggestion carries id, name and url; text stays null.
         */
        fun fromArticle(article: BeaconArticle) =
            BeaconArticleSuggestion(ARTICLE, Suggestion(id = article.id, name = article.name, url = article.url))

        /**
         * The link's title becomes text; id and name stay null.
         */
        fun fromOverride(link: SuggestedArticle.SuggestedArticleWithUrl) =
            BeaconArticleSuggestion(LINK, Suggestion(url = link.url, text = link.title))
    }
}

/**
 * The body of BeaconApiService.suggestions.
 */
data class BeaconArticlesSuggestionsApi(val items: List<BeaconArticleSuggestion>)
