/*
 * Serves the beacon's data, passing most requests straight to the API client while caching the
 * config in the datastore. fetchBeaconConfig asks isConfigExpired whether to refetch, saves a
 * fetched config only if it is valid, then reads the config back from the datastore and pushes its
 * colour and labels into the shared colour and string holders. Custom fields are fetched only when
 * the stored contact form enables them.
 */
package com.melvinia.beacon.internal.data

import com.melvinia.beacon.BeaconDatastore
import com.melvinia.beacon.internal.api.BeaconApi
import com.melvinia.beacon.internal.common.BeaconColours
import com.melvinia.beacon.internal.common.BeaconStrings
import com.melvinia.beacon.internal.core.model.BeaconArticle
import com.melvinia.beacon.internal.core.model.BeaconArticleSearchApi
import com.melvinia.beacon.internal.core.model.BeaconArticleSuggestion
import com.melvinia.beacon.internal.core.model.BeaconConfig
import com.melvinia.beacon.internal.core.model.Labels
import com.melvinia.beacon.internal.extensions.parseColor
import com.melvinia.beacon.internal.model.BeaconAgent
import com.melvinia.beacon.internal.model.BeaconConversation
import com.melvinia.beacon.internal.model.BeaconConversationThreadsApi
import com.melvinia.beacon.internal.model.BeaconConversationsApi
import com.melvinia.beacon.internal.model.BeaconCustomField

import org.threeten.bp.LocalDateTime

internal class BeaconInternalRepository(
    private val apiClient: BeaconApi,
    private val datastore: BeaconDatastore,
    private val beaconColours: BeaconColours,
    private val stringResolver: BeaconStrings
) : ConfigRepository {
    /**
     * Set only when a valid config is saved, so until then every fetchBeaconConfig call reaches
     * the API.
     */
    private var configFetchedAt: LocalDateTime? = null
    /**
     * Counted in seconds, since it is passed to minusSeconds.
     */
    private val cacheDuration: Long = 60

    private fun storeConfig(config: BeaconConfig) {
        // An invalid config is dropped and the timestamp left unchanged, so the next call tries
        // the API again.
        if (config.isValid()) {
            datastore.saveConfig(config)
            configFetchedAt = LocalDateTime.now()
        }
    }

    private fun applyColorAndLabels(
        color: String,
        labels: Labels
    ) {
        beaconColours.primaryColor = color.parseColor()
        stringResolver.setLabels(labels)
    }

    private fun isConfigExpired(): Boolean {
        // The null test runs first and short-circuits, so the non-null assertion below is reached
        // only once a time is set. The cache also counts as stale when the stored config's id
        // differs from lastUserId. Example: fetched at 12:00:00, at 12:01:01 now minus 60 s is
        // 12:00:01, which is after the fetch time, so it is expired.
        return configFetchedAt == null
            || datastore.lastUserId != datastore.getConfig().id
            || LocalDateTime
                .now()
                .minusSeconds(cacheDuration)
                .isAfter(
                    configFetchedAt!!
                )
    }

    override suspend fun fetchConversations(page: Int): BeaconConversationsApi {
        return apiClient.fetchConversations(page)
    }

    override suspend fun fetchConversationThreads(
        conversationId: String,
        page: Int
    ): BeaconConversationThreadsApi {
        return apiClient.fetchThreads(conversationId, page)
    }

    override suspend fun fetchArticle(articleId: String): BeaconArticle {
        return apiClient.fetchArticle(articleId)
    }

    override suspend fun fetchArticleSuggestions(): List<BeaconArticleSuggestion> {
        return apiClient.fetchSuggestedArticles()
    }

    override suspend fun searchArticles(
        query: String,
        page: Int
    ): BeaconArticleSearchApi {
        return apiClient.searchArticles(query, page)
    }

    override suspend fun fetchConversation(conversationId: String): BeaconConversation {
        return apiClient.fetchConversation(conversationId)
    }

    override suspend fun fetchBeaconConfig(): BeaconConfig {
        if (isConfigExpired()) {
            storeConfig(apiClient.fetchConfig())
        }

        // Read back from the datastore rather than taken from the response, so an invalid fetch
        // returns the previously stored config.
        val config = datastore.getConfig()
        applyColorAndLabels(config.display.color, config.labels)

        return config
    }

    override suspend fun fetchUnreadCount(): Int {
        return apiClient.fetchUnreadCount()
    }

    override suspend fun fetchCustomFields(): List<BeaconCustomField> {
        // Skips the network call entirely when the contact form has custom fields turned off.
        if (!datastore.contactForm.customFieldsEnabled) {
            return emptyList()
        }
        return apiClient.fetchCustomFields()
    }

    override suspend fun fetchAgents(): List<BeaconAgent> {
        return apiClient.fetchAgents()
    }
}
