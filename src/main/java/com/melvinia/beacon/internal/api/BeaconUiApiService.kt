/*
 * Declares the Retrofit endpoints for the Beacon UI calls and builds the service that runs them.
 * Most paths are relative, under v1/{beaconId}, and resolve against ApiAddress.url as read at
 * create time. The beacon and agents calls take a whole @Url instead. Every call about a customer
 * or their conversations carries an Authorization header value that the caller supplies. Each
 * method returns a Retrofit Call, which sends nothing until it is executed or enqueued.
 */
package com.melvinia.beacon.internal.api

import com.melvinia.beacon.internal.core.api.ApiAddress
import com.melvinia.beacon.internal.core.model.BeaconConfig
import com.melvinia.beacon.internal.core.model.BeaconPushDevice
import com.melvinia.beacon.internal.core.model.BeaconPushToken
import com.melvinia.beacon.internal.model.BeaconAgentsApi
import com.melvinia.beacon.internal.model.BeaconConversation
import com.melvinia.beacon.internal.model.BeaconConversationBody
import com.melvinia.beacon.internal.model.BeaconConversationReplyBody
import com.melvinia.beacon.internal.model.BeaconConversationThreadsApi
import com.melvinia.beacon.internal.model.BeaconConversationsApi
import com.melvinia.beacon.internal.model.BeaconConversationsCountApi
import com.melvinia.beacon.internal.model.BeaconCustomFieldApi
import com.melvinia.beacon.internal.model.BeaconCustomerBody
import com.melvinia.beacon.internal.model.BeaconCustomerStatus
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * The Beacon calls: config, agents, custom fields, customer, conversations, uploads and push.
 */
interface BeaconUiApiService {

    @GET
    fun beacon(@Url url: String): Call<BeaconConfig>

    @GET
    fun agents(@Url url: String): Call<BeaconAgentsApi>

    /**
     * Sends no Authorization header: custom fields are fetched with the beacon id alone.
     */
    @GET("v1/{beaconId}/custom-fields")
    fun customFields(@Path("beaconId") beaconId: String): Call<BeaconCustomFieldApi>

    @POST("v1/{beaconId}/customer")
    fun identifyCustomer(
        @Header(AUTHORIZATION) auth: String,
        @Path("beaconId") beaconId: String,
        @Body body: BeaconCustomerBody
    ): Call<BeaconCustomerStatusApi>

    /**
     * Call<Void> means the response body is discarded and only the status code and headers can be
     * checked.
     */
    @POST("v1/{beaconId}/conversations")
    fun createConversation(
        @Header(AUTHORIZATION) auth: String,
        @Path("beaconId") beaconId: String,
        @Body body: BeaconConversationBody
    ): Call<Void>

    @Multipart
    @POST("v1/{beaconId}/attachments")
    fun uploadAttachment(
        @Header(AUTHORIZATION) auth: String,
        @Path("beaconId") beaconId: String,
        @Part file: MultipartBody.Part
    ): Call<Void>

    /**
     * The page is sent as a query parameter. For example, page 2 gives
     * v1/{beaconId}/conversations?page=2.
     */
    @GET("v1/{beaconId}/conversations")
    fun conversations(
        @Header(AUTHORIZATION) auth: String,
        @Path("beaconId") beaconId: String,
        @Query("page") page: Int
    ): Call<BeaconConversationsApi>

    @GET("v1/{beaconId}/conversations/count")
    fun conversationsCount(
        @Header(AUTHORIZATION) auth: String,
        @Path("beaconId") beaconId: String
    ): Call<BeaconConversationsCountApi>

    @GET("v1/{beaconId}/conversations/{conversationId}")
    fun conversation(
        @Header(AUTHORIZATION) auth: String,
        @Path("beaconId") beaconId: String,
        @Path("conversationId") conversationId: String
    ): Call<BeaconConversation>

    @GET("v1/{beaconId}/conversations/{conversationId}/threads")
    fun conversationThreads(
        @Header(AUTHORIZATION) auth: String,
        @Path("beaconId") beaconId: String,
        @Path("conversationId") conversationId: String,
        @Query("page") page: Int
    ): Call<BeaconConversationThreadsApi>

    @POST("v1/{beaconId}/conversations/{conversationId}/threads")
    fun sendReply(
        @Header(AUTHORIZATION) auth: String,
        @Path("beaconId") beaconId: String,
        @Path("conversationId") conversationId: String,
        @Body body: BeaconConversationReplyBody
    ): Call<Void>

    @Streaming
    @GET("v1/{beaconId}/conversations/{conversationId}/attachments/{attachmentId}")
    fun downloadThreadAttachment(
        @Header(AUTHORIZATION) auth: String,
        @Path("beaconId") beaconId: String,
        @Path("conversationId") conversationId: String,
        @Path("attachmentId") attachmentId: String
    ): Call<ResponseBody>

    /**
     * Returns the raw ResponseBody without parsing, as does registerPushToken.
     */
    @PUT("v1/{beaconId}/conversations/{conversationId}/subscription")
    fun subscribeToConversation(
        @Header(AUTHORIZATION) auth: String,
        @Path("beaconId") beaconId: String,
        @Path("conversationId") conversationId: String,
        @Body device: BeaconPushDevice
    ): Call<ResponseBody>

    /**
     * Both pushAppId and deviceId go into the path, and only the token goes in the JSON body.
     */
    @PUT("v1/{beaconId}/push/{pushAppId}/devices/{deviceId}")
    fun registerPushToken(
        @Header(AUTHORIZATION) auth: String,
        @Path("beaconId") beaconId: String,
        @Path("pushAppId") pushAppId: String,
        @Path("deviceId") deviceId: String,
        @Body token: BeaconPushToken
    ): Call<ResponseBody>

    companion object {
        // A const value, so it can be used inside the @Header annotations above.
        private const val AUTHORIZATION = "Authorization"

        // The base URL is read once here, so changing ApiAddress.url later leaves an existing
        // service unchanged. Retrofit requires the base URL to end in a slash, which ApiAddress's
        // setter adds. Moshi with KotlinJsonAdapterFactory fills in Kotlin default values for
        // fields missing from the JSON.
        fun create(client: OkHttpClient): BeaconUiApiService = Retrofit.Builder()
            .baseUrl(ApiAddress.url)
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
            .build()
            .create(BeaconUiApiService::class.java)
    }
}

/**
 * The customer call's answer: whether the customer was created, updated or not found.
 */
class BeaconCustomerStatusApi(val status: BeaconCustomerStatus)
