/*
 * Declares the SDK's calls to the Beacon service as one interface: config, Docs articles and
 * search, agents, custom fields, conversations and their threads, replies, uploads, push
 * registration and customer status. Every call except one suspends and returns the parsed result.
 * The attachment download reports through an ApiCallback instead.
 */
package com.melvinia.beacon.internal.api;

import com.melvinia.beacon.attachments.Attachment;
import com.melvinia.beacon.attachments.FormFieldValues;
import com.melvinia.beacon.internal.core.model.BeaconArticle;
import com.melvinia.beacon.internal.core.model.BeaconArticleSearchApi;
import com.melvinia.beacon.internal.core.model.BeaconArticleSuggestion;
import com.melvinia.beacon.internal.core.model.BeaconConfig;
import com.melvinia.beacon.internal.core.model.BeaconCustomFieldValue;
import com.melvinia.beacon.internal.model.BeaconAgent;
import com.melvinia.beacon.internal.model.BeaconConversation;
import com.melvinia.beacon.internal.model.BeaconConversationThreadsApi;
import com.melvinia.beacon.internal.model.BeaconConversationsApi;
import com.melvinia.beacon.internal.model.BeaconCustomField;
import com.melvinia.beacon.internal.model.BeaconCustomerStatus;
import com.melvinia.beacon.internal.model.TimelineEvent;
import com.melvinia.beacon.model.BeaconUser;

import okhttp3.MultipartBody;

/**
 * The calls the SDK makes to the Beacon API; all but downloadAttachmentAsync suspend until the answer comes.
 */
internal interface BeaconApi {

    /**
     * The page argument selects which page of the conversation's threads comes back, so a long
     * conversation is read in several calls.
     */
    suspend fun fetchThreads(conversationId: String, page: Int): BeaconConversationThreadsApi

    suspend fun fetchConversation(conversationId: String): BeaconConversation

    suspend fun fetchCustomFields(): List<BeaconCustomField>

    suspend fun fetchSuggestedArticles(): List<BeaconArticleSuggestion>

    suspend fun fetchAgents(): List<BeaconAgent>

    /**
     * Completes with Unit, so success carries no value; failure comes back as an exception from
     * the call.
     */
    suspend fun sendReply(
        conversationId: String,
        message: String,
        attachments: List<String>
    )

    /**
     * Takes both the Attachment and the multipart part built from it. It returns a String, the
     * same type sendReply takes for each entry in its attachments list.
     */
    suspend fun uploadAttachment(attachment: Attachment, requestBody: MultipartBody.Part): String

    suspend fun fetchConversations(page: Int): BeaconConversationsApi

    suspend fun fetchArticle(articleId: String): BeaconArticle

    /**
     * Sends the form fields, the custom field values and the timeline events in one call. It
     * returns a String rather than a conversation object.
     */
    suspend fun createConversation(
        formFieldValues: FormFieldValues,
        customFieldValues: List<BeaconCustomFieldValue>,
        timelineEvents: List<TimelineEvent>
    ): String

    suspend fun searchArticles(query: String, page: Int): BeaconArticleSearchApi

    /**
     * Does not suspend. The result arrives through apiCallback instead of as a return value, so
     * the caller does not wait on the download.
     */
    fun downloadAttachmentAsync(conversationId: String, attachmentId: String, apiCallback: ApiCallback)

    suspend fun fetchConfig(): BeaconConfig

    suspend fun registerPushToken(pushToken: String): Boolean

    suspend fun checkConversationAccess(conversationId: String): Boolean

    suspend fun fetchUnreadCount(): Int

    suspend fun fetchCustomerStatus(user: BeaconUser): BeaconCustomerStatus

}
