/*
 * Declares the suspending reads the screens use: the config, unread count, conversations and their
 * threads, agents, custom fields, and Docs articles, suggestions and search. The paged calls take
 * a page number and return the Api wrapper types. The others return plain objects, lists or a
 * count.
 */
package com.melvinia.beacon.internal.data

import com.melvinia.beacon.internal.core.model.BeaconArticle
import com.melvinia.beacon.internal.core.model.BeaconArticleSearchApi
import com.melvinia.beacon.internal.core.model.BeaconArticleSuggestion
import com.melvinia.beacon.internal.core.model.BeaconConfig
import com.melvinia.beacon.internal.model.BeaconAgent
import com.melvinia.beacon.internal.model.BeaconConversation
import com.melvinia.beacon.internal.model.BeaconConversationThreadsApi
import com.melvinia.beacon.internal.model.BeaconConversationsApi
import com.melvinia.beacon.internal.model.BeaconCustomField

/**
 * The config, docs and conversations as the screens read them; the config is cached.
 */
interface ConfigRepository {
    suspend fun fetchBeaconConfig(): BeaconConfig
    suspend fun fetchUnreadCount(): Int
    suspend fun fetchConversations(page: Int): BeaconConversationsApi
    suspend fun fetchConversation(conversationId: String): BeaconConversation
    suspend fun fetchConversationThreads(conversationId: String, page: Int): BeaconConversationThreadsApi
    suspend fun fetchAgents(): List<BeaconAgent>
    suspend fun fetchCustomFields(): List<BeaconCustomField>
    suspend fun fetchArticle(articleId: String): BeaconArticle
    suspend fun fetchArticleSuggestions(): List<BeaconArticleSuggestion>
    /**
     * In the result's Paging, page defaults to 1, and hasMore tells whether another page follows.
     * For example, page 2 of 3 has more, and page 3 of 3 does not.
     */
    suspend fun searchArticles(query: String, page: Int): BeaconArticleSearchApi
}
