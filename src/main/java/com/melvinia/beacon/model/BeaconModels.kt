package com.melvinia.beacon.model

/**
 * The host's user: the name and the attributes are sent when the customer is identified.
 */
data class BeaconUser(
    val name: String = "",
    val email: String = "",
    val attributes: Map<String, String> = emptyMap()
)

/**
 * The screen the host asks the SDK to open first.
 */
enum class BeaconScreens {
    /**
     * Which screen opens first, as the host sets it.
     */
    SEARCH_SCREEN, CONTACT_FORM_SCREEN, ARTICLE_SCREEN, DEFAULT
}

/**
 * Values the contact form starts with: custom field values by field id, attachments as URIs.
 */
data class PreFilledForm(
    val name: String,
    val subject: String,
    val message: String,
    val customFieldValues: Map<Int, String>,
    val attachments: List<String>
)

/**
 * Every field is empty: a form with nothing filled in.
 */
fun emptyPreFilledForm() = PreFilledForm("", "", "", emptyMap(), emptyList())

/**
 * An article the host suggests, either by its id or as a titled link.
 */
sealed class SuggestedArticle {

    abstract fun isValid(): Boolean

    /**
     * An id that is blank makes the suggestion invalid.
     */
    data class SuggestedArticleWithId(val id: String) : SuggestedArticle() {
        override fun isValid() = id.isNotBlank()
    }

    data class SuggestedArticleWithUrl(val title: String, val url: String) : SuggestedArticle() {
        /**
         * Both title and url must be non-blank. One blank part is enough to make it invalid.
         */
        override fun isValid() = title.isNotBlank() && url.isNotBlank()
    }

    /**
     * The stored form of both kinds, read and written by SuggestedArticleAdapter.
     */
    data class SuggestedArticleJson(val id: String?, val title: String?, val url: String?)
}
