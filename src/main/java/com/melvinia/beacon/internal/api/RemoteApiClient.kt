/*
 * Implements BeaconApi by turning each call into a Retrofit request on one of two services and
 * converting the reply into a return value, a thrown exception or a callback. Most conversation,
 * customer and push calls go through uiApiService, with an auth header rebuilt from datastore on
 * every call. Article fetch and search go through coreApiService without that header, and their
 * successful responses are passed to the cookie handler. Every method except
 * downloadAttachmentAsync suspends while awaiting the call, and certain 404 replies are mapped to
 * false or zero instead of an error.
 */
package com.melvinia.beacon.internal.api

import com.melvinia.beacon.BeaconDatastore
import com.melvinia.beacon.attachments.Attachment
import com.melvinia.beacon.attachments.FormFieldValues
import com.melvinia.beacon.internal.common.cookies.SessionCookieHandler
import com.melvinia.beacon.internal.core.api.ApiAddress
import com.melvinia.beacon.internal.core.api.BeaconApiService
import com.melvinia.beacon.internal.core.model.BeaconArticle
import com.melvinia.beacon.internal.core.model.BeaconArticleSearchApi
import com.melvinia.beacon.internal.core.model.BeaconArticleSuggestion
import com.melvinia.beacon.internal.core.model.BeaconAuthType
import com.melvinia.beacon.internal.core.model.BeaconConfig
import com.melvinia.beacon.internal.core.model.BeaconCustomFieldValue
import com.melvinia.beacon.internal.core.model.BeaconPushDevice
import com.melvinia.beacon.internal.core.model.BeaconPushToken
import com.melvinia.beacon.internal.model.BeaconAgent
import com.melvinia.beacon.internal.model.BeaconConversation
import com.melvinia.beacon.internal.model.BeaconConversationBody
import com.melvinia.beacon.internal.model.BeaconConversationReplyBody
import com.melvinia.beacon.internal.model.BeaconConversationThreadsApi
import com.melvinia.beacon.internal.model.BeaconConversationsApi
import com.melvinia.beacon.internal.model.BeaconCustomField
import com.melvinia.beacon.internal.model.BeaconCustomerBody
import com.melvinia.beacon.internal.model.BeaconCustomerStatus
import com.melvinia.beacon.internal.model.TimelineEvent
import com.melvinia.beacon.model.BeaconUser

import okhttp3.MultipartBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

import ru.gildor.coroutines.retrofit.Result
import ru.gildor.coroutines.retrofit.awaitResponse
import ru.gildor.coroutines.retrofit.awaitResult
import ru.gildor.coroutines.retrofit.getOrThrow

internal class RemoteApiClient(
  private val datastore: BeaconDatastore,
  private val uiApiService: BeaconUiApiService,
  private val coreApiService: BeaconApiService,
  private val cookiePersister: SessionCookieHandler
) : BeaconApi {

  /**
   * URL templates whose %s is filled with datastore.beaconId via String.format and passed to the
   * services as a full URL. For example, beaconId "abc" turns agentsUrl into ApiAddress.url
   * followed by "v1/abc/agents".
   */
  private val suggestionsUrl = ApiAddress.url + "v1/%s/docs/suggestions"
  private val agentsUrl = ApiAddress.url + "v1/%s/agents"
  private val beaconUrl = ApiAddress.url + "v1/%s"

  /**
   * Response header whose value createConversation returns as the new conversation's id.
   */
  private val resourceIdHeader = "Resource-ID"

  /**
   * Adapts a Retrofit callback to ApiCallback, so the caller sees either the raw body or a
   * Throwable.
   */
  inner class AttachmentDownloadCallback(private val callback: ApiCallback) : Callback<ResponseBody> {
    override fun onFailure(
      call: Call<ResponseBody>,
      t: Throwable
    ) {
      callback.onError(t)
    }

    override fun onResponse(
      call: Call<ResponseBody>,
      response: Response<ResponseBody>
    ) {
      if (response.isSuccessful) {
        // A successful download is expected to carry a body; a null body would throw
        // NullPointerException here instead of reaching onError.
        callback.onSuccess(response.body()!!)
      } else {
        // Non-2xx replies become a generic Throwable, so the callback does not receive the HTTP
        // status.
        callback.onError(Throwable("Server contact failed"))
      }
    }
  }

  override suspend fun createConversation(
    formFieldValues: FormFieldValues,
    customFields: List<BeaconCustomFieldValue>,
    events: List<TimelineEvent>
  ): String {
    // Timeline events are converted to their API form before being placed in the request body.
    val timeline = TimelineEvent.convertTimelineEventListForApi(events)
    val conversationBody = BeaconConversationBody(
        formFieldValues.name,
        formFieldValues.subject,
        formFieldValues.message,
        customFields,
        formFieldValues.attachments,
        timeline)

    val authHeader = buildAuthHeader()
    val call = uiApiService.createConversation(authHeader, datastore.beaconId, conversationBody)
    // awaitResponse returns the response for any status, so success is checked below; transport
    // failures throw from this await.
    val response = call.awaitResponse()

    if (response.isSuccessful) {
      // The id of the created conversation comes from the Resource-ID header, not the body; if the
      // header is missing, the !! throws NullPointerException.
      return response.headers()[resourceIdHeader]!!
    }
    throw HttpException(response)
  }

  override suspend fun uploadAttachment(
    attachment: Attachment,
    multipart: MultipartBody.Part
  ): String {
    val authHeader = buildAuthHeader()
    val call = uiApiService.uploadAttachment(authHeader, datastore.beaconId, multipart)
    val response = call.awaitResponse()

    if (response.isSuccessful) {
      // A successful upload with no Resource-Id header is still treated as a failure. OkHttp
      // header lookup ignores case, so this matches the same header as resourceIdHeader.
      return response.headers()["Resource-Id"] ?: throw HttpException(response)
    }
    throw HttpException(response)
  }

  override suspend fun fetchCustomerStatus(user: BeaconUser): BeaconCustomerStatus {
    val authHeader = buildAuthHeader()
    val call = uiApiService.identifyCustomer(authHeader, datastore.beaconId,
        BeaconCustomerBody(user.name, user.attributes))
    // getOrThrow throws on a non-2xx reply or a transport error; only the status field of the
    // identify reply is kept.
    return call.awaitResult().getOrThrow().status
  }

  override suspend fun fetchConversations(page: Int): BeaconConversationsApi {
    val authHeader = buildAuthHeader()
    val call = uiApiService.conversations(authHeader, datastore.beaconId, page)
    return call.awaitResult().getOrThrow()
  }

  override suspend fun fetchConversation(conversationId: String): BeaconConversation {
    val authHeader = buildAuthHeader()
    val call = uiApiService.conversation(authHeader, datastore.beaconId, conversationId)
    return call.awaitResult().getOrThrow()
  }

  override suspend fun fetchThreads(
    conversationId: String,
    page: Int
  ): BeaconConversationThreadsApi {
    val authHeader = buildAuthHeader()
    val call =
      uiApiService.conversationThreads(authHeader, datastore.beaconId, conversationId, page)
    return call.awaitResult().getOrThrow()
  }

  override suspend fun sendReply(
    conversationId: String,
    message: String,
    resourceIds: List<String>
  ) {
    val authHeader = buildAuthHeader()

    val requestBody =
      BeaconConversationReplyBody(message, resourceIds = resourceIds)
    val call =
      uiApiService.sendReply(authHeader, datastore.beaconId, conversationId, requestBody)
    val response = call.awaitResponse()

    // The reply's body is ignored; only a non-2xx status matters, and it is thrown as
    // HttpException.
    if (!response.isSuccessful) {
      throw HttpException(response)
    }
  }

  override suspend fun fetchArticle(articleId: String): BeaconArticle {
    val call = coreApiService.article(datastore.beaconId, articleId)

    // Result.Error is a non-2xx HTTP reply and Result.Exception is a transport or parsing failure;
    // both are rethrown, and cookies are stored only on success.
    return when (val response = call.awaitResult()) {
      is Result.Ok -> {
        // Session cookies are taken from the raw successful response before the parsed article is
        // returned.
        cookiePersister.storeSessionCookies(response.response)
        response.value
      }
      is Result.Error -> throw response.exception
      is Result.Exception -> throw response.exception
    }
  }

  override suspend fun searchArticles(
    query: String,
    page: Int
  ): BeaconArticleSearchApi {
    val call = coreApiService.search(datastore.beaconId, query, page)

    return when (val response = call.awaitResult()) {
      is Result.Ok -> {
        cookiePersister.storeSessionCookies(response.response)
        response.value
      }
      is Result.Error -> throw response.exception
      is Result.Exception -> throw response.exception
    }
  }

  override suspend fun fetchCustomFields(): List<BeaconCustomField> {
    // Custom fields, suggestions, agents and config are requested without an auth header.
    val call =
      uiApiService.customFields(datastore.beaconId)
    return call.awaitResult().getOrThrow().items
  }

  override suspend fun fetchSuggestedArticles(): List<BeaconArticleSuggestion> {
    val url = String.format(suggestionsUrl, datastore.beaconId)
    val call = coreApiService.suggestions(url)

    val response = call.awaitResult()
    val suggestionsApi = response.getOrThrow()
    return suggestionsApi.items
  }

  override suspend fun fetchAgents(): List<BeaconAgent> {
    val url = String.format(agentsUrl, datastore.beaconId)
    val call = uiApiService.agents(url)

    val response = call.awaitResult()
    val agentsApi = response.getOrThrow()
    return agentsApi.items
  }

  /**
   * Subscribing this device (by deviceId) to the conversation doubles as an access check.
   */
  override suspend fun checkConversationAccess(conversationId: String): Boolean {
    val authHeader = buildAuthHeader()
    val call = uiApiService.subscribeToConversation(
        authHeader, datastore.beaconId,
        conversationId, BeaconPushDevice(datastore.deviceId))
    val response = call.awaitResponse()
    // 2xx gives true, 404 gives false via falseOnNotFound, and any other status throws
    // HttpException.
    return if (response.isSuccessful) {
      true
    } else falseOnNotFound(response)
  }

  override suspend fun fetchConfig(): BeaconConfig {
    val url = String.format(beaconUrl, datastore.beaconId)
    val call = uiApiService.beacon(url)

    val response = call.awaitResult()
    return response.getOrThrow()
  }

  override fun downloadAttachmentAsync(
    conversationId: String,
    attachmentId: String,
    callback: ApiCallback
  ) {
    // onStart fires synchronously before the request is queued; success or error arrives later
    // through AttachmentDownloadCallback on Retrofit's callback executor.
    callback.onStart()

    val authHeader = buildAuthHeader()
    val call = uiApiService.downloadThreadAttachment(authHeader, datastore.beaconId,
        conversationId, attachmentId)
    call.enqueue(AttachmentDownloadCallback(callback))
  }

  override suspend fun registerPushToken(pushToken: String): Boolean {
    val authHeader = buildAuthHeader()
    // Registration is keyed by beacon id, push app id and device id, with the token itself in the
    // body.
    val call = uiApiService.registerPushToken(authHeader, datastore.beaconId, datastore.pushAppId,
        datastore.deviceId, BeaconPushToken(pushToken))
    val response = call.awaitResponse()
    return if (response.isSuccessful) {
      true
    } else falseOnNotFound(response)
  }

  override suspend fun fetchUnreadCount(): Int {
    val authHeader = buildAuthHeader()
    val call = uiApiService.conversationsCount(authHeader, datastore.beaconId)

    // A 404 reply means zero unread conversations; any other HTTP error or transport failure is
    // thrown.
    return when (val response = call.awaitResult()) {
      is Result.Ok -> response.value.count
      is Result.Error -> zeroOnNotFound(response)
      is Result.Exception -> throw response.exception
    }
  }

  // Helper methods
  private fun buildAuthHeader(): String {
    val email = datastore.email

    var authToken = datastore.signature
    var authKey = "Signature="

    // Without a signature, or with basic auth, the device id identifies the user
    if (datastore.authType === BeaconAuthType.basic || authToken.isEmpty()) {
      authToken = datastore.deviceId
      authKey = "DeviceId="
    }

    return "Beacon Email=$email,${authKey}$authToken"
  }

  /**
   * A special case for handling when certain endpoints return a 404. In this case, we will in fact
   * receive a false value.
   *
   * @return false if 404 status, throw otherwise
   */
  private fun falseOnNotFound(response: Response<ResponseBody>): Boolean {
    // Only 404 is turned into false; any other failing status is thrown as HttpException, so
    // callers must pass only non-successful responses.
    if (response.code() != 404) {
      throw HttpException(response)
    }
    return false
  }

  /**
   * A special case for handling when certain endpoints return a 404. In this case, we will in fact
   * receive a 0 value for the number of conversations.
   *
   * @return 0 if 404 status, throw otherwise
   */
  private fun zeroOnNotFound(failure: Result.Error): Int {
    // failure.exception is rethrown as-is for any status other than 404.
    if (failure.response.code != 404) {
      throw failure.exception
    }
    return 0
  }
}
