/*
 * Request and response bodies for agents, custom fields, customers and new conversations, plus the
 * timeline sent with a new conversation. convertTimelineEventListForApi turns each event into a
 * flat string map, the shape BeaconConversationBody.timeline holds.
 */
package com.melvinia.beacon.internal.model

import com.melvinia.beacon.internal.core.model.BeaconCustomFieldValue

data class BeaconAgent(
    val id: String? = null,
    val name: String? = null,
    val initials: String = "",
    val image: String? = null
)

data class BeaconAgentsApi(val items: List<BeaconAgent>)

data class BeaconCustomField(
    val id: Int,
    val name: String,
    val required: Boolean = false,
    val type: BeaconCustomFieldType,
    val options: List<BeaconCustomFieldOption>? = null
)

data class BeaconCustomFieldOption(val id: Int, val label: String?)

enum class BeaconCustomFieldType {
    singleline, multiline, number, date, dropdown
}

data class BeaconCustomFieldApi(val items: List<BeaconCustomField>)

/**
 * The value of a custom field that has none.
 */
fun emptyCustomFieldValue() = BeaconCustomFieldValue(-1, "")

data class BeaconCustomerBody(val name: String, val attributes: Map<String, String>)

enum class BeaconCustomerStatus {
    CREATED, UPDATED, NOT_CREATED
}

data class BeaconConversationBody(
    val name: String,
    val subject: String,
    val message: String,
    val customFields: List<BeaconCustomFieldValue>,
    val attachments: List<String>,
    val timeline: List<Map<String, String>>
)

data class BeaconConversationReplyBody(val message: String, val resourceIds: List<String> = emptyList())

/**
 * What the user did in the docs before writing; the recent ones go with a new conversation.
 */
sealed class TimelineEvent {

    data class Search(val searchQuery: String) : TimelineEvent()

    data class ArticleViewed(val articleName: String) : TimelineEvent()

    companion object {
        /**
         * For example, Search("refund") becomes {type=search, query=refund} and
         * ArticleViewed("Billing") becomes {type=article, title=Billing}; the order and count of
         * events are kept.
         */
        fun convertTimelineEventListForApi(events: List<TimelineEvent>): List<Map<String, String>> =
            events.map {
                // The when covers every subclass of the sealed class, so a new event type fails to
                // compile until it gets a mapping here.
                when (it) {
                    is Search -> mapOf("type" to "search", "query" to it.searchQuery)
                    is ArticleViewed -> mapOf("type" to "article", "title" to it.articleName)
                }
            }
    }
}
