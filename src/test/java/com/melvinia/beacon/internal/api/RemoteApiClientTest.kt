/*
 * Exercises the SDK's network client and related services end to end against the server the SDK is
 * started with, under Robolectric. Each test instance signs in a new random customer in its
 * initialiser, then takes the API client, the cookie store and that customer's email from the
 * SDK's container; @After stops the SDK again. The tests cover config and suggestions, paged
 * search, the docs client, docs session cookies, and a full conversation round trip with an upload
 * and a download. They also cover how 404 and 500 responses reach the caller.
 */
package com.melvinia.beacon.internal.api

import com.melvinia.beacon.Beacon
import com.melvinia.beacon.attachment.io.AttachmentDownloader
import com.melvinia.beacon.attachment.io.DownloadListener
import com.melvinia.beacon.attachments.Attachment
import com.melvinia.beacon.attachments.FormFieldValues
import com.melvinia.beacon.files.document.AttachmentFile
import com.melvinia.beacon.internal.common.cookies.DocsCookieStore
import com.melvinia.beacon.internal.core.api.CoreApiClient
import com.melvinia.beacon.internal.core.api.cookie.CookieStore
import com.melvinia.beacon.internal.core.model.BeaconCustomFieldValue
import com.melvinia.beacon.internal.domain.conversations.sdk
import com.melvinia.beacon.internal.domain.conversations.startBeacon
import com.melvinia.beacon.internal.domain.conversations.stopBeacon
import com.melvinia.beacon.internal.model.BeaconCustomerStatus
import com.melvinia.beacon.internal.model.TimelineEvent
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException
import java.io.File
import java.util.UUID
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class RemoteApiClientTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * Kotlin runs initialisers in source order, so this block runs after context and before
     * client, cookies and email. The SDK is therefore started before those properties read from
     * it.
     */
    init {
        // The stand-in keeps its data for the whole run, so each test is a customer of its own.
        startBeacon("ann.${UUID.randomUUID()}@example.com")
    }

    // As the SDK's Koin builds them.
    private val client = sdk<BeaconApi>()
    /**
     * The cast exposes sessionId and visit, which keepsTheDocsSessionCookies reads.
     */
    private val cookies = sdk<CookieStore>() as DocsCookieStore
    /**
     * The randomly generated address signed in by the init block, reused as the sender in the
     * conversation form.
     */
    private val email = Beacon.getUser().email

    @After
    fun stop() = stopBeacon()

    @Test
    fun fetchesConfigAndSuggestions() = runBlocking {
        // Confirms that the container hands out the remote implementation before the calls below
        // rely on it.
        assertTrue(client is RemoteApiClient)
        val config = client.fetchConfig()
        assertTrue(config.isValid())
        assertEquals("#32a8d9", config.display.color)
        // The third suggestion carries no id, so the mapped list ends in null.
        assertEquals(listOf("100", "101", null), client.fetchSuggestedArticles().map { it.suggestion.id })
    }

    @Test
    fun searchesPageByPage() = runBlocking {
        // The query matches five articles: four on page 1 and one on page 2. hasMore is true after
        // the first page and false on the last.
        val first = client.searchArticles("your", 1)
        assertEquals(listOf("100", "101", "102", "103"), first.items.map { it.id })
        assertTrue(first.paging.hasMore())
        val second = client.searchArticles("your", 2)
        assertEquals(listOf("104"), second.items.map { it.id })
        assertFalse(second.paging.hasMore())
        assertTrue(client.searchArticles("refund", 1).items.isEmpty())
    }

    @Test
    fun coreApiClientReadsTheDocs() {
        // Builds the docs client directly from the datastore and a container-supplied argument.
        // Its methods are called outside runBlocking, so they are plain blocking calls.
        val core = CoreApiClient(Beacon.datastore(), sdk())
        assertEquals("Close your account", core.getArticleById("104")?.name)
        assertEquals(3, core.getSuggestions().size)
        assertEquals(listOf("100", "103", "104"), core.searchArticles("email").map { it.id })
    }

    @Test
    fun keepsTheDocsSessionCookies() = runBlocking {
        val article = client.fetchArticle("100")
        assertEquals(listOf("101"), article.related.map { it.id })
        // Read after the first article fetch, so these hold what that response set.
        val session = cookies.sessionId
        val visit = cookies.visit.toInt()
        client.fetchArticle("101")
        // The server kept the session only because the stored cookies came back with the request.
        assertEquals(session, cookies.sessionId)
        assertEquals(visit + 1, cookies.visit.toInt())
    }

    @Test
    fun createsListsRepliesAndDownloads() = runBlocking {
        // Before any conversation exists the status is NOT_CREATED. The same call at the end
        // returns UPDATED once a conversation and a reply exist.
        assertEquals(BeaconCustomerStatus.NOT_CREATED, client.fetchCustomerStatus(Beacon.getUser()))
        val bytes = "invoice 42\n".toByteArray()
        val file = File(context.cacheDir, "invoice.txt").apply { writeBytes(bytes) }
        val part = MultipartBody.Part.createFormData("file", file.name, bytes.toRequestBody("text/plain".toMediaType()))
        // The returned upload id is passed in the form's last argument, which ties the file to the
        // conversation's first message.
        val uploadId = client.uploadAttachment(Attachment(file.toURI().toString(), AttachmentFile.fromFile(file)), part)

        val form = FormFieldValues("Ann Lee", "Invoice", "Where is my invoice?", email, emptyMap(), listOf(uploadId))
        // Creates the conversation with one custom field value and one search timeline event, and
        // returns the id that the calls below use.
        val id = client.createConversation(form, listOf(BeaconCustomFieldValue(5, "A-7")),
            listOf(TimelineEvent.Search("invoice")))
        assertEquals(listOf("Invoice"), client.fetchConversations(1).items.map { it.subject })
        assertEquals(1, client.fetchUnreadCount())
        assertEquals("Invoice", client.fetchConversation(id).subject)

        client.sendReply(id, "Any news?", emptyList())
        val threads = client.fetchThreads(id, 1).items
        // Threads come newest first, so the reply comes before the opening message, and the
        // uploaded file is on the opening message at index 1.
        assertEquals(listOf("Any news?", "Where is my invoice?"), threads.map { it.body })
        val attachment = threads[1].attachments.single()
        assertEquals("invoice.txt", attachment.filename)

        // The downloader reports through a listener, so a future carries the result to the test
        // thread. get fails the test if neither callback arrives within 10 seconds.
        val done = CompletableFuture<File>()
        sdk<AttachmentDownloader>().download(context.filesDir, id, attachment, object : DownloadListener {
            override fun onStart() {}
            override fun onComplete(source: File) { done.complete(source) }
            override fun onError(error: Throwable) { done.completeExceptionally(error) }
        })
        assertEquals(String(bytes), done.get(10, TimeUnit.SECONDS).readText())
        assertEquals(BeaconCustomerStatus.UPDATED, client.fetchCustomerStatus(Beacon.getUser()))
    }

    @Test
    fun notFoundAndServerErrorsReachTheCaller() = runBlocking {
        // Each 404 as its call handles it: thrown, false, zero.
        assertEquals(404, runCatching { client.fetchArticle("999") }.exceptionOrNull().let { (it as HttpException).code() })
        assertFalse(client.checkConversationAccess("999"))
        assertEquals(0, client.fetchUnreadCount())
        // An upload the server cannot store fails with 500.
        val part = MultipartBody.Part.create("x".toRequestBody("text/plain".toMediaType()))
        val attachment = Attachment("file:///x", AttachmentFile.fromFile(File("x")))
        assertEquals(500, runCatching { client.uploadAttachment(attachment, part) }.exceptionOrNull().let { (it as HttpException).code() })
    }
}
