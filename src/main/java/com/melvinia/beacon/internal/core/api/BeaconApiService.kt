/*
 * Declares the Retrofit endpoints for Docs articles, search and suggestions, and builds the
 * service over a given OkHttpClient. Article and search paths resolve under v1/{beaconId} against
 * ApiAddress.url. Suggestions take a whole URL. No call here sends an Authorization header.
 */
package com.melvinia.beacon.internal.core.api

import com.melvinia.beacon.internal.core.model.BeaconArticle
import com.melvinia.beacon.internal.core.model.BeaconArticleSearchApi
import com.melvinia.beacon.internal.core.model.BeaconArticlesSuggestionsApi
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The Docs calls: articles, search and suggestions.
 */
interface BeaconApiService {

    @GET("v1/{beaconId}/docs/articles/{articleId}")
    fun article(@Path("beaconId") beaconId: String, @Path("articleId") articleId: String): Call<BeaconArticle>

    /**
     * The query and page are sent as query parameters. For example, query "wifi" and page 2 give
     * v1/{beaconId}/docs/search?query=wifi&page=2.
     */
    @GET("v1/{beaconId}/docs/search")
    fun search(
        @Path("beaconId") beaconId: String,
        @Query("query") query: String,
        @Query("page") page: Int
    ): Call<BeaconArticleSearchApi>

    @GET
    fun suggestions(@Url url: String): Call<BeaconArticlesSuggestionsApi>

    companion object Factory {
        // Built the same way as BeaconUiApiService.create: the base URL is read once, and Moshi
        // parses with Kotlin reflection.
        fun create(client: OkHttpClient): BeaconApiService = Retrofit.Builder()
            .baseUrl(ApiAddress.url)
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
            .build()
            .create(BeaconApiService::class.java)
    }
}
