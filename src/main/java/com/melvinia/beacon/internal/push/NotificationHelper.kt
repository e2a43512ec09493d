/*
 * Builds and posts the notification for a conversation. On API 24 and later it adds a direct-reply
 * action whose broadcast goes to BeaconPushReplyReceiver. The action strings and extra keys kept
 * in the companion are the contract that NotificationReplyHandler reads back. The conversation id,
 * parsed as an Int, is the notification id, the content PendingIntent's request code and the reply
 * PendingIntent's request code. A new push for the same conversation therefore replaces the
 * earlier one instead of stacking.
 */
package com.melvinia.beacon.internal.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput
import com.melvinia.beacon.internal.common.BeaconColours
import com.melvinia.beacon.internal.core.model.BeaconNotification
import com.melvinia.beacon.internal.domain.conversation.BeaconConversationActivity
import com.melvinia.beacon.internal.extensions.fromHtml
import com.melvinia.beacon.internal.extensions.fromHtmlCompact
import com.melvinia.beacon.ui.R

class NotificationHelper(private val beaconColours: BeaconColours) {
    /**
     * Shared keys: the reply Intent is filled from these values, and NotificationReplyHandler
     * compares against and reads the same values. Changing one here changes both sides.
     */
    companion object {
        var replyKey = "com.melvinia.beacon.NOTIFICATION_KEY_REPLY"
            private set
        var replyAction = "com.melvinia.beacon.ACTION_REPLY"
            private set
        var chatReplyAction = "com.melvinia.beacon.ACTION_CHAT_REPLY"
            private set
        var conversationIdExtra = "com.melvinia.beacon.EXTRA_CONVERSATION_ID"
            private set
    }

    fun showNotification(context: Context, notification: BeaconNotification) {
        // conversationId must be a decimal string that fits in an Int; for example "42" gives id
        // 42. Any other value throws NumberFormatException before anything is posted.
        val notificationId = notification.conversationId.toInt()

        val channelId = context.getString(R.string.hs_beacon_notification_channel_id)
        val channelName = context.getString(R.string.hs_beacon_notification_channel_name)

        buildNotification(context, notification, channelId).apply {
            // RemoteInput direct replies inside a notification exist only from API 24 (N). Older
            // devices get the notification with only its content intent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                addAction(
                    buildReplyAction(context, notification.conversationId, notificationId)
                )
            }
        }.also { notificationBuilder ->
            postNotification(context, channelId, channelName, notificationId, notificationBuilder)
        }
    }

    private fun buildNotification(
        context: Context, notification: BeaconNotification, channelId: String
    ): NotificationCompat.Builder {
        val intent = BeaconConversationActivity.newIntent(context, notification)

        // Each conversation has its own request code, so a later notification does not reuse an
        // earlier conversation's PendingIntent; FLAG_ONE_SHOT lets it fire once.
        val pendingIntent = PendingIntent.getActivity(
            context, notification.conversationId.toInt(), intent, PendingIntent.FLAG_ONE_SHOT
        )

        val defaultSoundUri = RingtoneManager.getDefaultUri(
            RingtoneManager.TYPE_NOTIFICATION
        )

        val notificationColor: Int = beaconColours.getPrimaryColor()

        val title = notification.title.fromHtmlCompact()
        val body = notification.body.fromHtml()

        return NotificationCompat.Builder(context, channelId).apply {
            setColor(notificationColor)
            setSmallIcon(R.drawable.hs_beacon_ic_notification)
            setContentTitle(title)
            setContentText(body)
            setAutoCancel(true)
            setSound(defaultSoundUri)
            setContentIntent(pendingIntent)
        }
    }

    @RequiresApi(Build.VERSION_CODES.N)
    private fun buildReplyAction(
        context: Context,
        conversationId: String,
        notificationId: Int
    ): NotificationCompat.Action {
        val buttonTitle =
            context.getString(R.string.hs_beacon_notification_reply_action_label)

        // The typed text is stored under replyKey, which is the key that
        // NotificationReplyHandler.getReplyText looks up.
        val remoteInput = RemoteInput.Builder(replyKey).run {
            setLabel(buttonTitle)
            build()
        }

        Intent(context, BeaconPushReplyReceiver::class.java).apply {
            action = replyAction
            putExtra(
                conversationIdExtra,
                conversationId
            )
            // The handler reads this id to post its confirmation over the same notification.
            putExtra(
                "android.intent.extra.NOTIFICATION_ID", notificationId
            )
        }.also { intent ->
            return NotificationCompat.Action.Builder(
                R.drawable.hs_beacon_notif_action_reply,
                buttonTitle, PendingIntent.getBroadcast(
                    context,
                    Integer.valueOf(conversationId),
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            ).addRemoteInput(remoteInput).build()
        }
    }

    private fun postNotification(
        context: Context,
        channelId: String,
        channelName: String,
        notificationId: Int,
        builder: NotificationCompat.Builder
    ) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Channels are required from API 26 (O). Creating a channel whose id already exists does
        // not add a duplicate, so this is repeated on every post.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(channel)
        }

        // Posting with an id that is already showing replaces that notification.
        notificationManager.notify(notificationId, builder.build())
    }
}
