/*
 * Data classes for the conversations API and the conversation screen. The Api classes wrap one
 * page of items together with its Paging. Previews carry optional first and last thread summaries.
 * Full threads carry the body, the author, attachments and an optional transcript. BeaconAuthor
 * and BeaconPreviousMessageCreatedBy use the same type check to decide whether the user wrote
 * something. BeaconThreadUI, with its BeaconThreadAuthor, is the form a thread takes for display.
 */
package com.melvinia.beacon.internal.model

import com.melvinia.beacon.internal.core.model.Paging
import com.squareup.moshi.Json

data class BeaconAttachment(val id: String, val filename: String)

data class BeaconConversationParticipant(val initials: String = "", val image: String? = null)

/**
 * Who wrote a thread or a transcript event; the customer ("self" or "customer") is the SDK's user.
 */
data class BeaconAuthor(
    val id: String? = null,
    val type: String? = null,
    val name: String? = null,
    val initials: String = "",
    val image: String? = null
) {
    /**
     * True for both "self" and "customer"; any other type, including null, counts as someone else.
     */
    val isSelf: Boolean
        get() = type == "self" || type == "customer"
}

/**
 * Same self check as BeaconAuthor.isSelf, written as a function; the two type lists must change
 * together.
 */
data class BeaconPreviousMessageCreatedBy(val type: String? = null) {
    fun isSelf() = type == "self" || type == "customer"
}

data class BeaconConversationThreadPreview(
    val preview: String? = null,
    val createdAt: String,
    val createdBy: BeaconPreviousMessageCreatedBy? = null
)

/**
 * agents is read from the JSON key "participants"; both thread previews may be null and
 * threadCount falls back to 0.
 */
data class BeaconConversationPreview(
    val id: String,
    val subject: String? = null,
    val firstThread: BeaconConversationThreadPreview? = null,
    val lastThread: BeaconConversationThreadPreview? = null,
    val threadCount: Int = 0,
    @Json(name = "participants") val agents: List<BeaconConversationParticipant> = emptyList()
)

data class BeaconConversationsApi(val items: List<BeaconConversationPreview>, val paging: Paging)

data class BeaconConversationsCountApi(val count: Int)

enum class BeaconConversationType {
    message, chat
}

/**
 * createdAt stays text; relativeTime and formatForConversationTitle parse it as an ISO-8601
 * instant, so an unparsable value fails there.
 */
data class BeaconTranscriptEvent(
    val author: BeaconAuthor,
    val body: String = "",
    val createdAt: String,
    val attachments: List<BeaconAttachment> = emptyList()
)

/**
 * A chat thread's transcript: its events and the agents that took part.
 */
data class BeaconTranscript(
    val events: List<BeaconTranscriptEvent> = emptyList(),
    val agents: List<BeaconAgent> = emptyList()
)

data class BeaconConversationThread(
    val body: String = "",
    val createdAt: String,
    val createdBy: BeaconAuthor? = null,
    val attachments: List<BeaconAttachment> = emptyList(),
    val type: BeaconConversationType = BeaconConversationType.message,
    val transcript: BeaconTranscript? = null
)

data class BeaconConversationThreadsApi(val items: List<BeaconConversationThread>, val paging: Paging)

data class BeaconConversation(
    val id: String,
    val subject: String? = null,
    val firstThread: BeaconConversationThreadPreview,
    val threads: List<BeaconConversationThread> = emptyList(),
    val threadCount: Int = 0
)

data class BeaconThreadInfo(val id: String, val title: String)

/**
 * Unknown and Self carry no data; Customer carries initials plus an optional name and image.
 */
sealed class BeaconThreadAuthor {
    object Unknown : BeaconThreadAuthor()
    object Self : BeaconThreadAuthor()
    data class Customer(val initials: String, val name: String?, val image: String?) : BeaconThreadAuthor()
}

data class BeaconThreadUI(
    val body: String,
    val author: BeaconThreadAuthor,
    val createdAt: String,
    val attachments: List<BeaconAttachment>
)

/**
 * subject is non-null here, unlike the nullable API subjects, so whoever builds this must supply a
 * fallback.
 */
data class BeaconConversationUI(
    val subject: String,
    val thread: BeaconThreadInfo,
    val threadUIs: List<BeaconThreadUI>,
    val hasDraft: Boolean,
    val canLoadMore: Boolean
)
