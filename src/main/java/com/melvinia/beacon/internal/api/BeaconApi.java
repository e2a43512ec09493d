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

import h.w;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Each method taking a Continuation is a Kotlin suspend function: it returns either the typed
 * result or a marker that it has suspended, so callers from Java get back a plain Object.
 */
public interface BeaconApi {

    /**
     * Threads are fetched one page at a time for the given conversation.
     */
    Object fetchThreads(String conversationId, int page, Continuation<? super BeaconConversationThreadsApi> continuation);

    Object fetchConversation(String conversationId, Continuation<? super BeaconConversation> continuation);

    Object fetchCustomFields(Continuation<? super List<BeaconCustomField>> continuation);

    Object fetchSuggestedArticles(Continuation<? super List<BeaconArticleSuggestion>> continuation);

    Object fetchAgents(Continuation<? super List<BeaconAgent>> continuation);

    /**
     * Completes with Unit, so success carries no value; failure comes back as an exception through
     * the continuation.
     */
    Object sendReply(
        String conversationId,
        String message,
        List<String> attachments,
        Continuation<? super Unit> continuation
    );

    /**
     * Completes with a String; sendReply takes attachments as a list of strings.
     */
    Object uploadAttachment(Attachment attachment, w.b_2 requestBody, Continuation<? super String> continuation);

    Object fetchConversations(int page, Continuation<? super BeaconConversationsApi> continuation);

    Object fetchArticle(String articleId, Continuation<? super BeaconArticle> continuation);

    /**
     * Completes with a String once the conversation has been created.
     */
    Object createConversation(
        FormFieldValues formFieldValues,
        List<BeaconCustomFieldValue> customFieldValues,
        List<? extends TimelineEvent> timelineEvents,
        Continuation<? super String> continuation
    );

    Object searchArticles(String query, int page, Continuation<? super BeaconArticleSearchApi> continuation);

    /**
     * Callback-based rather than suspending, so it can be called without a coroutine; results come
     * through apiCallback.
     */
    void sendMessageAsync(String message, String email, ApiCallback apiCallback);

    Object fetchConfig(Continuation<? super BeaconConfig> continuation);

    Object isEmailRegistered(String email, Continuation<? super Boolean> continuation);

    Object checkConversationAccess(String conversationId, Continuation<? super Boolean> continuation);

    Object fetchUnreadCount(Continuation<? super Integer> continuation);

    Object fetchCustomerStatus(BeaconUser user, Continuation<? super BeaconCustomerStatus> continuation);

}
