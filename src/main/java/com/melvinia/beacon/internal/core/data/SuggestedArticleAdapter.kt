/*
 * Moshi adapter that converts between the SuggestedArticleJson shape and the two SuggestedArticle
 * variants. Whether id is present decides which variant is used.
 */
package com.melvinia.beacon.internal.core.data

import com.melvinia.beacon.model.SuggestedArticle
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/**
 * This JSON adapter exists to handle these two different JSONs we receive
 * for the same object.
 *
 * {
 *   id: string
 * }
 * {
 *   url: string
 *   title: string
 * }
 */
class SuggestedArticleAdapter {

    @FromJson
    fun fromJson(json: SuggestedArticle.SuggestedArticleJson): SuggestedArticle {
        // An empty id counts as absent, so {id: "", url: "u"} becomes
        // SuggestedArticleWithUrl(title = "", url = "u"). A missing title or url falls back to an
        // empty string.
        if (json.id.isNullOrEmpty()) {
            return SuggestedArticle.SuggestedArticleWithUrl(
                title = json.title ?: "",
                url = json.url ?: ""
            )
        } else {
            // In this branch id is known to be non-null and non-empty.
            return SuggestedArticle.SuggestedArticleWithId(
                id = json.id
            )
        }
    }

    @ToJson
    fun toJson(suggestedArticle: SuggestedArticle): SuggestedArticle.SuggestedArticleJson {
        // Each variant writes only its own fields and sets the other fields to null.
        return when (suggestedArticle) {
            is SuggestedArticle.SuggestedArticleWithUrl -> SuggestedArticle.SuggestedArticleJson(
                id = null,
                title = suggestedArticle.title,
                url = suggestedArticle.url
            )

            is SuggestedArticle.SuggestedArticleWithId -> SuggestedArticle.SuggestedArticleJson(
                id = suggestedArticle.id,
                title = null,
                url = null
            )

            else -> {
                throw RuntimeException("Not support data type")
            }
        }
    }
}
