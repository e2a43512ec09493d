/*
 * Serves fixed sample data in place of real network calls, so that screens built on the BeaconApi
 * interface can run without a server. Each fetch method builds a Moshi adapter for its return
 * type, parses one of the JSON strings held in the companion object and suspends for a fixed pause
 * before returning. Write operations skip parsing and only pause before returning a constant
 * result. All methods ignore their arguments, so every call returns the same values no matter
 * which id, page, query or user is passed. Calls share only the Moshi instance and the constant
 * JSON strings, so they can be made in any order.
 */
package com.melvinia.beacon.internal.api

import com.melvinia.beacon.attachments.Attachment
import com.melvinia.beacon.attachments.FormFieldValues
import com.melvinia.beacon.internal.core.model.BeaconArticle
import com.melvinia.beacon.internal.core.model.BeaconArticleSearchApi
import com.melvinia.beacon.internal.core.model.BeaconArticleSuggestion
import com.melvinia.beacon.internal.core.model.BeaconArticlesSuggestionsApi
import com.melvinia.beacon.internal.core.model.BeaconConfig
import com.melvinia.beacon.internal.core.model.BeaconCustomFieldValue
import com.melvinia.beacon.internal.model.BeaconAgent
import com.melvinia.beacon.internal.model.BeaconAgentsApi
import com.melvinia.beacon.internal.model.BeaconConversation
import com.melvinia.beacon.internal.model.BeaconConversationThreadsApi
import com.melvinia.beacon.internal.model.BeaconConversationsApi
import com.melvinia.beacon.internal.model.BeaconConversationsCountApi
import com.melvinia.beacon.internal.model.BeaconCustomField
import com.melvinia.beacon.internal.model.BeaconCustomFieldApi
import com.melvinia.beacon.internal.model.BeaconCustomerStatus
import com.melvinia.beacon.internal.model.TimelineEvent
import com.melvinia.beacon.model.BeaconUser
import com.squareup.moshi.Moshi
import kotlinx.coroutines.delay
import okhttp3.MultipartBody

/**
 * Holds no mutable state: the only instance field is the Moshi object, and the JSON sources are
 * constants in the companion object, so one instance can serve any number of concurrent
 * coroutines.
 */
internal class MockBeaconApiClient : BeaconApi {

    /**
     * Pauses before parsing, while most other fetch methods parse first and pause afterwards, so a
     * parse failure here surfaces only after the pause. Moshi throws on malformed JSON, and the !!
     * throws a NullPointerException if the adapter returns null, which happens when the source
     * text is the JSON literal null.
     */
    override suspend fun fetchConfig(): BeaconConfig {
        delayResponse()
        return moshi.adapter<BeaconConfig>(BeaconConfig::class.java).fromJson(
            beaconConfigJson)!!
    }

    override fun downloadAttachmentAsync(conversationId: String, attachmentId: String, callback: ApiCallback) {
    }

    /**
     * Parses the whole suggestion list on every call with a freshly built adapter. The sample
     * holds five entries: three of type article and two of type link.
     */
    override suspend fun fetchSuggestedArticles(): List<BeaconArticleSuggestion> {
        val adapter = moshi.adapter<BeaconArticlesSuggestionsApi>(
                BeaconArticlesSuggestionsApi::class.java)
        val api = adapter.fromJson(suggestionsJson)
        delayResponse()
        // The safe call and the !! together mean a null parse result or a missing items list ends
        // in a NullPointerException rather than an empty list.
        return api?.items!!
    }

    /**
     * The query and page arguments are not read, so searching for anything, on any page, yields
     * the same two results with the same paging block. That block reports 75 results at 20 per
     * page, which rounds up to 4 pages, so a caller that follows paging will keep asking for more
     * pages and keep getting page 1's two items.
     */
    override suspend fun searchArticles(query: String, page: Int): BeaconArticleSearchApi {
        val adapter = moshi.adapter<BeaconArticleSearchApi>(
                BeaconArticleSearchApi::class.java)
        val api = adapter.fromJson(articleSearchJson)
        delayResponse()
        return api!!
    }

    /**
     * The id argument is not used, so every article request resolves to the same article with its
     * two related entries.
     */
    override suspend fun fetchArticle(id: String): BeaconArticle {
        val adapter = moshi.adapter<BeaconArticle>(
                BeaconArticle::class.java)
        val api = adapter.fromJson(articleJson)
        delayResponse()
        return api!!
    }

    /**
     * Returns the same two-item page for every page number. The paging block reports page 1 of 4
     * and a total count of 75, so a caller that trusts it believes far more conversations exist
     * than the two in the list.
     */
    override suspend fun fetchConversations(page: Int): BeaconConversationsApi {
        val adapter = moshi.adapter<BeaconConversationsApi>(
                BeaconConversationsApi::class.java)
        val api = adapter.fromJson(conversationsJson)
        delayResponse()
        return api!!
    }

    /**
     * Always yields 75, the count field of the companion's count JSON. This matches the count in
     * the conversations sample's paging block.
     */
    override suspend fun fetchUnreadCount(): Int {
        val adapter =
            moshi.adapter<BeaconConversationsCountApi>(BeaconConversationsCountApi::class.java)
        val api = adapter.fromJson(conversationCountJson)
        delayResponse()
        return api!!.count
    }

    /**
     * The conversationId argument is not read, so every conversation id opens the same sample
     * conversation with two participants and two threads.
     */
    override suspend fun fetchConversation(conversationId: String): BeaconConversation {
        val adapter =
            moshi.adapter<BeaconConversation>(BeaconConversation::class.java)
        val api = adapter.fromJson(conversationJson)
        delayResponse()
        return api!!
    }

    /**
     * Returns the same three message threads for any conversation and page. The paging block
     * claims page 3 of 4 with 32 threads at 10 per page, and 32 divided by 10 rounds up to 4
     * pages. That page number does not change with the requested page.
     */
    override suspend fun fetchThreads(conversationId: String, page: Int): BeaconConversationThreadsApi {
        val adapter = moshi.adapter<BeaconConversationThreadsApi>(
                BeaconConversationThreadsApi::class.java)
        val api = adapter.fromJson(conversationThreadsJson)
        delayResponse()
        return api!!
    }

    /**
     * Ignores the user and always reports BeaconCustomerStatus.UPDATED after the pause.
     */
    override suspend fun fetchCustomerStatus(user: BeaconUser): BeaconCustomerStatus {
        delayResponse()
        return BeaconCustomerStatus.UPDATED
    }

    /**
     * Accepts form values, custom field values and timeline events but reads none of them. Every
     * call returns the same constant id, so two conversations created in a row carry identical
     * ids.
     */
    override suspend fun createConversation(
        formFieldValues: FormFieldValues,
        customFields: List<BeaconCustomFieldValue>,
        timelineEvents: List<TimelineEvent>
    ): String {
        delayResponse()
        return "MOCK_CONVO_ID"
    }

    /**
     * Grants access to every conversation id after the pause, so no access-denied path can be
     * reached through this client.
     */
    override suspend fun checkConversationAccess(conversationId: String): Boolean {
        delayResponse()
        return true
    }

    /**
     * Discards the body and attachment ids, so nothing sent here appears in later fetchThreads or
     * fetchConversation results.
     */
    override suspend fun sendReply(conversationId: String, body: String, attachmentIds: List<String>) {
        delayResponse()
    }

    /**
     * Neither the attachment nor the multipart part is read, so no upload body is consumed. Every
     * upload returns the same constant id.
     */
    override suspend fun uploadAttachment(
        attachment: Attachment,
        part: MultipartBody.Part
    ): String {
        delayResponse()
        return "MOCK_ATTACHMENT_ID"
    }

    /**
     * Parses two custom fields: an optional single-line field with no options and a required
     * dropdown with two options. The !! after the safe call throws if the parse result or its
     * items list is null.
     */
    override suspend fun fetchCustomFields(): List<BeaconCustomField> {
        delayResponse()
        return moshi
                .adapter<BeaconCustomFieldApi>(BeaconCustomFieldApi::class.java)
                .fromJson(customFieldsJson)
                ?.items!!
    }

    /**
     * Returns five agent entries parsed from the companion JSON, after the pause and in the order
     * they appear there.
     */
    override suspend fun fetchAgents(): List<BeaconAgent> {
        delayResponse()
        return moshi
                .adapter<BeaconAgentsApi>(BeaconAgentsApi::class.java)
                .fromJson(agentsJson)
                ?.items!!
    }

    /**
     * Reports every push token as registered after the pause.
     */
    override suspend fun registerPushToken(token: String): Boolean {
        delayResponse()
        return true
    }

    // Mock a network response
    private suspend fun delayResponse() {
        // kotlinx.coroutines delay suspends the calling coroutine for 1500 milliseconds without
        // blocking its thread. If that coroutine is cancelled during the pause, delay throws
        // CancellationException and the mock result is never returned.
        delay(1500)
    }

    /**
     * Built with default settings and no extra adapter factories; it is created once per client
     * instance and reused by every method. It appears below the methods but is still initialised
     * during construction, before any method can run.
     */
    private val moshi: Moshi = Moshi.Builder().build()

    /**
     * These strings are raw literals with no trimIndent call, so they keep their leading newlines
     * and indentation. The JSON parser treats that as whitespace between tokens.
     */
    companion object {

        // Parsed only by fetchConfig. It enables both docs and messaging and turns on attachments
        // and custom fields in the contact form.
        private val beaconConfigJson = """
        {
            "id": "beaconId",
            "name":"Beacon 1",
            "display": {
                "style":"iconAndText",
                "text":"text label",
                "textAlign":"left",
                "iconImage":"beacon",
                "color":"#32a8d9",
                "postiton":"right",
                "zIndex":1050,
                "showPoweredBy":true
            },
            "docsEnabled":true,
            "messagingEnabled": true,
            "messaging": {
                "expectedResponseTime": "hrs",
                "authType":"basic",
                "chatEnabled":true,
                "contactForm":{
                    "showName":false,
                    "showSubject":false,
                    "allowAttachments":true,
                    "customFieldsEnabled":true,
                    "showGetInTouch":true
                }
            },
            "labels": {
                "searchLabel":"What can we help you with?",
                "noResultsLabel":"Our own text for no results"
            }
         }
        """

        // Parsed only by fetchArticle. The body in the text field is an HTML string, and the
        // related list holds two entries that each carry an id, name and url.
        private val articleJson = """
            {
                "id":"52b467e9e4b0a3b4e5ec644c",
                "name":"Manage multiple Docs sites",
                "text":"<html><body><p> You might want to create different Docs ss.&nbsp</p></body></html>",
                "related":[
                    {
                        "id":"524db929e4b0c2199a391f39",
                        "name":"Email commands ",
                        "url":"http://docs.vendor.example/article/43-email-commands"
                    },
                    {
                        "id":"52b5b007e4b0a3b4e5ec64da",
                        "name":"How mailboxes work in Deskly",
                        "url":"http://docs.vendor.example/article/231-mailboxes"
                    }
                ],
                "url":"http://docs.vendor.example/article/229-multiple-docs-sites"
            }
        """

        // Kept on a single line, unlike the other samples. Entries of type article carry an id,
        // name and url inside suggestion, while entries of type link carry only url and text, so
        // the parsed suggestion type must accept both shapes.
        private val suggestionsJson = """
            {"items":[{"type":"article","suggestion":{"id":"54f0a3e8e4b086c0c096a1de","name":"Mock working with variables","url":"http://docs.customer.example/article/468-variables"}},{"type":"article","suggestion":{"id":"525552b4e4b0fc33a10a7ca1","name":"Forward from Outlook.com and Office365","url":"http://docs.customer.example/article/76-office-outlook-forwarding"}},{"type":"article","suggestion":{"id":"525216e7e4b00055e61de9d4","name":"Enable and respond to email notifications","url":"http://docs.customer.example/article/67-email-notifications"}},{"type":"link","suggestion":{"url":"http://vendor.example","text":"Deskly"}},{"type":"link","suggestion":{"url":"http://bbc.co.uk","text":"BBC News"}}]}
        """

        // Parsed only by searchArticles. Each item carries a preview field that the single-article
        // JSON above lacks, alongside id, name and url.
        private val articleSearchJson = """
        {
           "items":[
              {
                 "id":"524db929e4b0c2199a391f39",
                 "name":"Mock Email commands ",
                 "preview":"Email commands allow you to update Deskly conversations via your email client...",
                 "url":"http://docs.vendor.example/article/43-email-commands"
              },
              {
                 "id":"52b5b007e4b0a3b4e5ec64da",
                 "name":"Mock How mailboxes work in Deskly",
                 "preview":"A mailbox in Deskly is like any other inbox: it holds email. Your support team will work ...",
                 "url":"http://docs.vendor.example/article/231-mailboxes"
              }
           ],
           "paging" : {
              "page" : 1,
              "pages" : 4,
              "pageSize" : 20,
              "count" : 75
           }
        }
        """


        // Both items share the id 1234 and differ only in subject and preview text. Each nests a
        // firstThread, a lastThread and a two-person participants list. The trailing blank lines
        // before the closing quotes are whitespace after the JSON object and do not affect
        // parsing.
        private val conversationsJson = """
        {
           "items":[
              {
                 "id":1234,
                 "threadCount": 5,
                 "subject":"Mock I need help!",
                 "firstThread": {
                    "preview": "I’d like a refund for this month’s subscription as your service has been consistenly crashing",
                    "createdAt": "2015-06-12T11:39:00Z",
                    "createdBy": {
                        "type": "customer",
                        "name": "Hugo Hart",
                        "initials": "HH",
                        "image": "https://s3.amazonaws.com/dev.vendor.example/users/4.541.png"
                    }
                 },
                 "lastThread": {
                    "preview": "Mock Sorry About that, it looks like",
                    "createdAt": "2015-06-12T10:35:00Z",
                    "createdBy": {
                        "type": "user",
                        "name": "Dana Stone",
                        "initials": "DS",
                        "image": "https://s3.amazonaws.com/dev.vendor.example/users/4.541.png"
                    }
                 },
                 "participants": [
                    {
                      "name":"Dana Stone",
                      "initials":"DS",
                      "image":"https://assets.vendor.example/users/120359.49685.png"
                    },
                    {
                      "name":"Nora Fields",
                      "initials":"NF",
                      "image":"https://assets.vendor.example/users/120359.49685.png"
                    }
                 ]
              },
              {
                 "id":1234,
                 "threadCount": 5,
                 "subject":"I need help!",
                 "firstThread": {
                    "preview": "I need help adding a team member",
                    "createdAt": "2015-06-12T11:39:00Z",
                    "createdBy": {
                        "type": "customer",
                        "name": "Hugo Hart",
                        "initials": "HH",
                        "image": "https://s3.amazonaws.com/dev.vendor.example/users/4.541.png"
                    }
                 },
                 "lastThread": {
                    "preview": "Sorry About that, it looks like",
                    "createdAt": "2015-06-12T10:35:00Z",
                    "createdBy": {
                        "type": "user",
                        "name": "Dana Stone",
                        "initials": "DS",
                        "image": "https://s3.amazonaws.com/dev.vendor.example/users/4.541.png"
                    }
                 },
                 "participants": [
                    {
                      "name":"Dana Stone",
                      "initials":"DS",
                      "image":"https://assets.vendor.example/users/120359.49685.png"
                    },
                    {
                      "name":"Nora Fields",
                      "initials":"NF",
                      "image":"https://assets.vendor.example/users/120359.49685.png"
                    }
                 ]
              }
           ],
           "paging" : {
              "page" : 1,
              "pages" : 4,
              "pageSize" : 20,
              "count" : 75
           }
        }


            """

        // All three threads are of type message, marked customerViewed false and authored by type
        // self, with empty attachment lists. Their createdAt values run from newest to oldest, so
        // the first item is the latest message.
        private val conversationThreadsJson = """
           {
            "items": [{
                "id": 1637063678,
                "createdAt": "2018-06-08T09:19:16.000Z",
                "body": "Best",
                "type": "message",
                "customerViewed": false,
                "preview": "Best",
                "createdBy": {
                    "type": "self",
                    "name": "Sam",
                    "initials": "S",
                    "image": "https://assets.vendor.example/customer-avatar/07.png"
                },
                "attachments": []
            }, {
                "id": 1637059200,
                "createdAt": "2018-06-08T09:16:11.000Z",
                "body": "Test",
                "type": "message",
                "customerViewed": false,
                "preview": "Test",
                "createdBy": {
                    "type": "self",
                    "name": "Sam",
                    "initials": "S",
                    "image": "https://assets.vendor.example/customer-avatar/07.png"
                },
                "attachments": []
            }, {
                "id": 1637034514,
                "createdAt": "2018-06-08T08:59:46.000Z",
                "body": "This is a ALLL my message",
                "type": "message",
                "customerViewed": false,
                "preview": "This is a ALLL my message",
                "createdBy": {
                    "type": "self",
                    "name": "Sam",
                    "initials": "S",
                    "image": "https://assets.vendor.example/customer-avatar/07.png"
                },
                "attachments": []
            }],
            "paging": {
                "page": 3,
                "pages": 4,
                "pageSize": 10,
                "count": 32
            }
        }
        """

        // Unlike the list sample, this conversation embeds its own threads object, with items and
        // a paging block that reports page 1 of 4 and 75 in total. Each thread carries one
        // attachment record under the uploadAttachmentStates key.
        private val conversationJson = """
        {
          "id":1234,
          "subject":"I need help!",
          "participants": [
            {
              "name":"Dana Stone",
              "initials":"DS",
              "image":"https://media.vendor.example/users/1.1.jpg"
            },
            {
              "name":"Nora Fields",
              "initials":"NF",
              "image":"https://media.vendor.example/users/1.2.jpg"
            }
           ],
           "threads": {
               "items":[
                {
                   "id":1234,
                   "createdAt": "2016-09-20T13:25:06Z",
                   "body": "Hello can you help me please ...",
                   "createdBy": {
                      "type": "user",
                      "name": "Dana Stone",
                      "initials": "DS",
                      "image": "https://s3.amazonaws.com/dev.vendor.example/users/4.541.png"
                    },
                    "uploadAttachmentStates" : [ {
                      "id" : 1,
                      "createdAt" : "2015-06-12T11:39:00Z",
                      "mimeType" : "mime type",
                      "filename" : "file.jpg"
                    }]
                },
                {
                   "id":1235,
                   "createdAt": "2016-09-20T13:25:06Z",
                   "body": "Of course sir, what do you need?",
                   "createdBy": {
                      "type": "user",
                      "name": "Derek Green",
                      "initials": "DG",
                      "image": "https://assets.vendor.example/users/120359.49685.png"
                    },
                    "uploadAttachmentStates" : [ {
                      "id" : 1,
                      "createdAt" : "2015-06-12T11:39:00Z",
                      "mimeType" : "mime type",
                      "filename" : "file.jpg"
                    }]
                }
             ],
             "paging" : {
                "page" : 1,
                "pages" : 4,
                "pageSize" : 20,
                "count" : 75
             }
          }
        }
        """

        // Five agents, each with only a name, initials and image url; the objects carry no id
        // field.
        private val agentsJson = """
        {
            "items": [
                {
                    "name": "Alice Fern",
                    "initials": "AF",
                    "image": "https://s3.amazonaws.com/dev.vendor.example/users/4338.494.jpg"
                },
                {
                    "name": "Ben Shaw",
                    "initials": "BS",
                    "image": "https://s3.amazonaws.com/dev.vendor.example/users/4359.536.jpg"
                },
                {
                    "name": "Buddy Tester",
                    "initials": "BT",
                    "image": "https://s3.amazonaws.com/dev.vendor.example/users/4351.538.jpg"
                },
                {
                    "name": "Clara Ives",
                    "initials": "CI",
                    "image": "https://1.gravatar.com/avatar/00000000000000000000000000000000"
                },
                {
                    "name": "Carl Brandt",
                    "initials": "CB",
                    "image": "https://s3.amazonaws.com/dev.vendor.example/users/4351.538.jpg"
                }
            ]
        }
        """

        // Field ids and option ids use separate numbering: id 5 names the single-line field and
        // also the second dropdown option. A caller therefore cannot look options and fields up in
        // one shared id table.
        private val customFieldsJson = """
        {
            "items": [{
              "id":5,
              "required":false,
              "type":"singleline",
              "name":"Trello Card",
              "options":[]
           },
           {
              "id":2,
              "required":true,
              "type":"dropdown",
              "name":"Favorite Color",
              "options":[
                 {
                    "id":1,
                    "label":"red"
                 },
                 {
                    "id":5,
                    "label":"blue"
                 }
              ]
           }
        ]
        }
            """

        // Parsed only by fetchUnreadCount, which reads count and so always returns 75.
        private val conversationCountJson = """
            {
                "count" : 75
            }
            """
    }
}
