package com.melvinia.beacon.stubs

import com.squareup.moshi.Moshi
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartReader
import okhttp3.ResponseBody.Companion.asResponseBody
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.UUID

/**
 * STAND-IN for the Beacon HTTP API (not the real server): answers the calls the SDK's Retrofit
 * services make (BeaconUiApiService, BeaconApiService), keeping everything in memory. It starts
 * from the data file (config, agents, custom fields, articles, suggestions, page size); the
 * conversations, uploads, customers, docs sessions, push tokens and subscriptions are made by the
 * calls. A handler that fails answers 500.
 */
class BeaconStubApi(private val data: Map<String, Any?>) : Dispatcher() {

    class Upload(val id: String, val filename: String, val mimeType: String, val bytes: ByteArray)

    class Thread(val body: String, val createdAt: String, val author: Map<String, Any?>, val attachments: List<Upload>)

    class Conversation(val id: String, val owner: String, val subject: String) {
        val threads = mutableListOf<Thread>()
    }

    private val config = data.map("config")
    private val beaconId = config["id"] as String
    private val pageSize = (data["pageSize"] as Number).toInt()
    /** Search pages are larger: the search screen loads more only past three rows. */
    private val searchPageSize = (data["searchPageSize"] as Number).toInt()
    private val articles = data.list("articles").map { it as Map<String, Any?> }

    private val customers = mutableMapOf<String, MutableMap<String, Any?>>()
    private val conversations = mutableListOf<Conversation>()
    private val uploads = mutableMapOf<String, Upload>()
    private val docsSessions = mutableMapOf<String, Int>()
    private var nextId = 1000

    /** Push token by "pushAppId/deviceId". */
    val pushTokens = mutableMapOf<String, String>()

    /** The timeline each conversation was created with, by conversation id. */
    val timelines = mutableMapOf<String, List<*>>()

    /** Device ids subscribed to each conversation. */
    val subscriptions = mutableMapOf<String, MutableSet<String>>()

    private val json = Moshi.Builder().build().adapter(Any::class.java)

    @Synchronized
    override fun dispatch(request: RecordedRequest): MockResponse = try {
        route(request)
    } catch (e: Exception) {
        MockResponse().setResponseCode(500).setBody(e.toString())
    }

    private fun route(request: RecordedRequest): MockResponse {
        val url = request.requestUrl!!
        val segments = url.pathSegments
        if (segments.size < 2 || segments[0] != "v1" || segments[1] != beaconId) return notFound()
        val path = segments.drop(2)
        val page = url.queryParameter("page")?.toInt() ?: 1
        val get = request.method == "GET"
        return when {
            path.isEmpty() && get -> ok(config)
            path == listOf("agents") && get -> ok(mapOf("items" to data.list("agents")))
            path == listOf("custom-fields") && get -> ok(mapOf("items" to data.list("customFields")))
            path == listOf("docs", "suggestions") && get -> ok(mapOf("items" to suggestions()))
            path == listOf("docs", "search") && get -> search(request, url.queryParameter("query") ?: "", page)
            path.size == 3 && path[0] == "docs" && path[1] == "articles" && get -> article(request, path[2])
            else -> customerRoute(request, path, page)
        }
    }

    /** The calls that need the Authorization header: the customer's own data. */
    private fun customerRoute(request: RecordedRequest, path: List<String>, page: Int): MockResponse {
        val who = identity(request) ?: return MockResponse().setResponseCode(401)
        val method = request.method
        val conversation = if (path.size >= 2 && path[0] == "conversations") {
            conversations.find { it.id == path[1] && it.owner == who }
        } else null
        return when {
            path == listOf("customer") && method == "POST" -> identify(who, body(request))
            path == listOf("attachments") && method == "POST" -> upload(request)
            path == listOf("conversations") && method == "POST" -> create(who, body(request))
            path == listOf("conversations") && method == "GET" ->
                ok(paged(conversations.filter { it.owner == who }.reversed(), page) { preview(it) })
            path == listOf("conversations", "count") && method == "GET" ->
                if (who in customers) ok(mapOf("count" to conversations.count { it.owner == who })) else notFound()
            path.size == 4 && path[0] == "push" && path[2] == "devices" && method == "PUT" -> {
                pushTokens[path[1] + "/" + path[3]] = body(request)["token"] as String
                ok(emptyMap<String, Any>())
            }
            conversation == null -> notFound()
            path.size == 2 && method == "GET" -> ok(preview(conversation) - "lastThread" - "participants" +
                ("threads" to paged(conversation.threads.reversed(), 1) { thread(it) }["items"]))
            path.size == 3 && path[2] == "threads" && method == "GET" ->
                ok(paged(conversation.threads.reversed(), page) { thread(it) })
            path.size == 3 && path[2] == "threads" && method == "POST" -> reply(conversation, body(request))
            path.size == 3 && path[2] == "subscription" && method == "PUT" -> {
                subscriptions.getOrPut(conversation.id) { mutableSetOf() } += body(request)["deviceId"] as String
                ok(emptyMap<String, Any>())
            }
            path.size == 4 && path[2] == "attachments" && method == "GET" -> download(conversation, path[3])
            else -> notFound()
        }
    }

    private fun suggestions() = data.list("suggestions").map { it as Map<String, Any?> }.mapNotNull { s ->
        val id = s["article"] as String?
        if (id == null) {
            mapOf("type" to "link", "suggestion" to s)
        } else {
            articles.find { it["id"] == id }?.let {
                mapOf("type" to "article", "suggestion" to mapOf("id" to id, "name" to it["name"], "url" to it["url"]))
            }
        }
    }

    /** Articles whose name or text holds every word of the query, in the data file's order. */
    private fun search(request: RecordedRequest, query: String, page: Int): MockResponse {
        val words = query.lowercase().split(Regex("\\s+")).filter { it.isNotEmpty() }
        val found = articles.filter { article ->
            val content = (article["name"] as String + " " + plainText(article)).lowercase()
            words.isNotEmpty() && words.all { content.contains(it) }
        }
        return docsSession(request, ok(paged(found, page, searchPageSize) { articleSummary(it) }), false)
    }

    private fun article(request: RecordedRequest, id: String): MockResponse {
        val article = articles.find { it["id"] == id } ?: return notFound()
        val text = article["text"] as String
        val links = Regex("href=\"([^\"]*)\"").findAll(text).map { it.groupValues[1] }
            .associateWith { href -> articles.find { it["url"] == href }?.get("id") }
        val related = (article["related"] as List<*>).mapNotNull { r -> articles.find { it["id"] == r } }
        return docsSession(request, ok(article + mapOf(
            "related" to related.map { articleSummary(it) },
            "links" to links
        )), true)
    }

    /** Keeps the docs session named by the request's cookie (a new one if none) and counts visits. */
    private fun docsSession(request: RecordedRequest, response: MockResponse, visit: Boolean): MockResponse {
        val cookies = (request.getHeader("Cookie") ?: "").split(";").map { it.trim().split("=", limit = 2) }
            .filter { it.size == 2 }.associate { it[0] to it[1] }
        val session = cookies["beacon_docs_session_id"]?.takeIf { it in docsSessions } ?: UUID.randomUUID().toString()
        val visits = (docsSessions[session] ?: 0) + if (visit) 1 else 0
        docsSessions[session] = visits
        return response
            .addHeader("Set-Cookie", "beacon_docs_session_id=$session; Path=/")
            .addHeader("Set-Cookie", "beacon_docs_visit=$visits; Path=/")
    }

    private fun identify(who: String, body: Map<String, Any?>): MockResponse {
        val customer = customers[who] ?: return ok(mapOf("status" to "NOT_CREATED"))
        customer.putAll(body)
        return ok(mapOf("status" to "UPDATED"))
    }

    private fun upload(request: RecordedRequest): MockResponse {
        val type = request.getHeader("Content-Type")!!.toMediaType()
        val part = MultipartReader(request.body.clone().asResponseBody(type)).nextPart()!!
        val disposition = part.headers["Content-Disposition"]!!
        val filename = Regex("filename=\"([^\"]+)\"").find(disposition)!!.groupValues[1]
        val upload = Upload(newId(), filename, part.headers["Content-Type"] ?: "application/octet-stream",
            part.body.readByteArray())
        uploads[upload.id] = upload
        return MockResponse().setResponseCode(201).addHeader("Resource-ID", upload.id)
    }

    private fun create(who: String, body: Map<String, Any?>): MockResponse {
        val message = body["message"] as String
        if (message.isBlank()) return MockResponse().setResponseCode(400)
        val name = body["name"] as String
        val customer = customers.getOrPut(who) { mutableMapOf("name" to name) }
        if (name.isNotBlank()) customer["name"] = name
        val conversation = Conversation(newId(), who, body["subject"] as String)
        conversation.threads += newThread(who, message, body["attachments"] as List<*>) ?: return badRequest()
        conversations += conversation
        timelines[conversation.id] = body["timeline"] as List<*>
        return MockResponse().setResponseCode(201).addHeader("Resource-ID", conversation.id)
    }

    private fun reply(conversation: Conversation, body: Map<String, Any?>): MockResponse {
        conversation.threads += newThread(conversation.owner, body["message"] as String, body["resourceIds"] as List<*>)
            ?: return badRequest()
        return MockResponse().setResponseCode(201)
    }

    /** A customer's thread, or null when an attachment id names no upload. */
    private fun newThread(who: String, message: String, attachmentIds: List<*>): Thread? {
        val files = attachmentIds.map { uploads[it] ?: return null }
        val name = customers[who]?.get("name") as String? ?: ""
        val initials = name.split(" ").filter { it.isNotEmpty() }.joinToString("") { it.take(1) }
        val author = mapOf("id" to who, "type" to "customer", "name" to name, "initials" to initials)
        return Thread(message, Instant.now().truncatedTo(ChronoUnit.SECONDS).toString(), author, files)
    }

    private fun download(conversation: Conversation, attachmentId: String): MockResponse {
        val upload = conversation.threads.flatMap { it.attachments }.find { it.id == attachmentId } ?: return notFound()
        return MockResponse().addHeader("Content-Type", upload.mimeType).setBody(Buffer().write(upload.bytes))
    }

    private fun preview(c: Conversation): Map<String, Any?> = mapOf(
        "id" to c.id,
        "subject" to c.subject,
        "firstThread" to threadPreview(c.threads.first()),
        "lastThread" to threadPreview(c.threads.last()),
        "threadCount" to c.threads.size,
        "participants" to emptyList<Any>()
    )

    private fun threadPreview(t: Thread) =
        mapOf("preview" to t.body.take(100), "createdAt" to t.createdAt, "createdBy" to mapOf("type" to t.author["type"]))

    private fun thread(t: Thread) = mapOf(
        "body" to t.body,
        "createdAt" to t.createdAt,
        "createdBy" to t.author,
        "type" to "message",
        "attachments" to t.attachments.map { mapOf("id" to it.id, "filename" to it.filename) }
    )

    private fun articleSummary(a: Map<String, Any?>) =
        mapOf("id" to a["id"], "name" to a["name"], "preview" to plainText(a).take(100))

    private fun plainText(article: Map<String, Any?>) = (article["text"] as String).replace(Regex("</p>|<br ?/?>"), " ").replace(Regex("<[^>]*>"), "").trim()

    private fun <T> paged(all: List<T>, page: Int, size: Int = pageSize, write: (T) -> Any?): Map<String, Any?> {
        val pages = maxOf(1, (all.size + size - 1) / size)
        val items = all.drop((page - 1) * size).take(size).map(write)
        return mapOf("items" to items, "paging" to mapOf("page" to page, "pages" to pages, "pageSize" to size, "count" to all.size))
    }

    /** The customer named by "Beacon Email=…,DeviceId=…" (or Signature=…): the email, else the device. */
    private fun identity(request: RecordedRequest): String? {
        val auth = request.getHeader("Authorization")?.removePrefix("Beacon ") ?: return null
        val parts = auth.split(",").map { it.split("=", limit = 2) }.filter { it.size == 2 }.associate { it[0] to it[1] }
        return parts["Email"]?.takeIf { it.isNotBlank() } ?: parts["DeviceId"]?.takeIf { it.isNotBlank() }?.let { "device:$it" }
    }

    private fun body(request: RecordedRequest) = json.fromJson(request.body.clone().readUtf8()) as Map<String, Any?>

    private fun newId() = (nextId++).toString()

    private fun ok(value: Any?) =
        MockResponse().addHeader("Content-Type", "application/json").setBody(json.toJson(value))

    private fun notFound() = MockResponse().setResponseCode(404)

    private fun badRequest() = MockResponse().setResponseCode(400)
}

@Suppress("UNCHECKED_CAST")
private fun Map<String, Any?>.map(key: String) = this[key] as Map<String, Any?>

private fun Map<String, Any?>.list(key: String) = this[key] as List<Any?>
