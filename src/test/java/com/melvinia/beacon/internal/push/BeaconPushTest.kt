/*
 * Feeds push data straight into the messaging service and checks the notifications Robolectric
 * records. The stub server is used to see the subscriptions, replies and tokens the SDK sends. The
 * first test follows one push from a real conversation to a reply sent from the notification. The
 * second checks which pushes count as the SDK's and registers a new token.
 */
package com.melvinia.beacon.internal.push

import android.app.Notification
import android.app.NotificationManager
import android.app.RemoteInput
import android.content.Intent
import androidx.core.os.bundleOf
import com.google.firebase.messaging.RemoteMessage
import com.melvinia.beacon.Beacon
import com.melvinia.beacon.internal.api.BeaconApi
import com.melvinia.beacon.internal.common.BeaconColours
import com.melvinia.beacon.internal.domain.conversation.BeaconConversationActivity
import com.melvinia.beacon.internal.domain.conversations.sdk
import com.melvinia.beacon.internal.domain.conversations.sendMessage
import com.melvinia.beacon.internal.domain.conversations.startBeacon
import com.melvinia.beacon.internal.domain.conversations.stopBeacon
import com.melvinia.beacon.internal.domain.conversations.waitUntil
import com.melvinia.beacon.stubs.BeaconStubServer
import com.melvinia.beacon.ui.BeaconPushNotifications
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class BeaconPushTest {
    @After fun stop() = stopBeacon()
    private val app = RuntimeEnvironment.getApplication()
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
    /**
     * setupService creates the service, so onMessageReceived and onNewToken can be called directly
     * without any messaging backend.
     */
    private val service = Robolectric.setupService(BeaconFirebaseMessagingService::class.java)

    private fun push(vararg data: Pair<String, String>) = service.onMessageReceived(RemoteMessage(bundleOf(*data)))

    @Test
    fun `an SDK push shows its conversation, and a reply from the notification reaches the API`() {
        startBeacon("sam.${UUID.randomUUID()}@example.com")
        val id = sendMessage("Invoice")
        // Creating the conversation subscribed this device to it.
        assertTrue(Beacon.datastore().deviceId in BeaconStubServer.shared.api.subscriptions.getValue(id))

        push("sender" to "beacon", "conversationId" to id, "title" to "<b>Ann</b> answered", "body" to "<p>We found it</p>")
        // The notification's id is the conversation id read as a number, so the id must be
        // numeric.
        val shown = notifications.getNotification(id.toInt())
        // Markup in the push's title and body is stripped before display.
        assertEquals("Ann answered", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("We found it", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString().trim())
        assertEquals(sdk<BeaconColours>().getPrimaryColor(), shown.color)
        assertEquals(BeaconConversationActivity::class.java.name, shadowOf(shown.contentIntent).savedIntent.component!!.className)

        val action = shown.actions.single()
        // Copies the reply action's saved intent and adds the typed text under replyKey, as the
        // system does when the user replies. The intent is then handed to the receiver directly.
        val reply = Intent(shadowOf(action.actionIntent).savedIntent)
        RemoteInput.addResultsToIntent(action.remoteInputs, reply, bundleOf(NotificationHelper.replyKey to "Thanks!"))
        BeaconPushReplyReceiver().onReceive(app, reply)
        // fetchThreads returns the newest thread first, so the first item is the reply once the
        // API has it.
        waitUntil { runBlocking { sdk<BeaconApi>().fetchThreads(id, 1).items.first().body } == "Thanks!" }
        // After the reply, the notification is shown again without its reply action.
        waitUntil { notifications.getNotification(id.toInt()).actions == null }
    }

    @Test
    fun `only the SDK's pushes are shown, and a new token is registered`() {
        startBeacon("sam.${UUID.randomUUID()}@example.com")
        // A push counts as the SDK's only with both the sender and a conversation id. A push from
        // another sender shows nothing.
        assertFalse(BeaconPushNotifications.isBeaconPush(mapOf("conversationId" to "7")))
        assertFalse(BeaconPushNotifications.isBeaconPush(mapOf("sender" to "beacon")))
        push("sender" to "shop", "conversationId" to "7", "title" to "Sale")
        assertTrue(notifications.allNotifications.isEmpty())

        // Each notification opens its own conversation.
        push("sender" to "beacon", "conversationId" to "7", "body" to "First")
        push("sender" to "beacon", "conversationId" to "8", "body" to "Second")
        val opens = listOf(7, 8).map { shadowOf(notifications.getNotification(it).contentIntent).savedIntent }
        assertEquals(listOf("7", "8"), opens.map { it.getStringExtra("com.melvinia.beacon.ui.EXTRA_CONVERSATION_ID") })

        // The new token is stored on the server under the app's push id and this device's id.
        service.onNewToken("token-9")
        val datastore = Beacon.datastore()
        waitUntil { BeaconStubServer.shared.api.pushTokens["${datastore.pushAppId}/${datastore.deviceId}"] == "token-9" }
    }
}
