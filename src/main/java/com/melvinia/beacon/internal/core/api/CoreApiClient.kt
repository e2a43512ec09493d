/*
 * Runs blocking Retrofit calls against the article endpoints, adding the beacon id from the
 * datastore to each request. Each method runs on the calling thread and returns the parsed body on
 * a 2xx response. Any other status throws HttpException.
 */
package com.melvinia.beacon.internal.core.api

import com.melvinia.beacon.BeaconDatastore
import com.melvinia.beacon.internal.core.model.BeaconArticle
import com.melvinia.beacon.internal.core.model.BeaconArticleSearch
import com.melvinia.beacon.internal.core.model.BeaconArticleSuggestion
import retrofit2.HttpException
import java.io.IOException

/**
 * ApiClient for the Beacon /v1 API.
 */
class CoreApiClient(
    val datastore: BeaconDatastore,
    private val coreApiService: BeaconApiService
) {

    /**
     * The %s is replaced with the beacon id, so beacon id abc gives ApiAddress.url +
     * "v1/abc/docs/suggestions". The path has no leading slash, so the joined URL depends on
     * ApiAddress.url ending with one.
     */
    private val SUGGESTIONS_URL =
        ApiAddress.url + "v1/%s/docs/suggestions"

    @Throws(IOException::class)
    fun getArticleById(articleId: String): BeaconArticle? {
        val response = coreApiService
            .article(datastore.getBeaconId(), articleId)
            .execute()

        // A successful response can still have a null body, which is returned as null rather than
        // treated as an error.
        if (response.isSuccessful) {
            return response.body()
        } else {
            throw HttpException(response)
        }
    }

    @Throws(IOException::class)
    fun getSuggestions(): List<BeaconArticleSuggestion> {
        var url = String.format(SUGGESTIONS_URL, datastore.getBeaconId())

        val response = coreApiService
            .suggestions(url)
            .execute()

        // A missing body and a missing items list both give an empty list. Callers see an
        // exception only for non-2xx statuses or I/O failures.
        if (response.isSuccessful) {
            val api = response.body()
            api?.items?.let {
                return it
            }
            return emptyList()
        } else {
            throw HttpException(response)
        }
    }

    @Throws(IOException::class)
    fun searchArticles(query: String): List<BeaconArticleSearch> {
        // Only the first page of search results is requested.
        val response = coreApiService
            .search(datastore.getBeaconId(), query, FIRST_PAGE)
            .execute()

        if (response.isSuccessful) {
            val api = response.body()
            api?.items?.let {
                return it
            }
            return emptyList()
        } else {
            throw HttpException(response)
        }
    }

    companion object {
        const val FIRST_PAGE = 1
    }
}
