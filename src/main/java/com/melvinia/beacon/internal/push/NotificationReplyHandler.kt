/*
 * Handles the reply broadcast from a notification. It reads the conversation id, notification id
 * and typed text from the Intent and sends the text through SendReplyUseCase on the IO dispatcher.
 * Only after the send returns does it replace the notification with a short confirmation. The work
 * runs in GlobalScope with ReplyExceptionHandler attached, so a failed send is logged and no
 * confirmation appears.
 */
package com.melvinia.beacon.internal.push

import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.RemoteInput
import com.melvinia.beacon.di.KoinBootstrap
import com.melvinia.beacon.di.KoinComponentExtensions
import com.melvinia.beacon.di.koin.inject
import com.melvinia.beacon.internal.common.BeaconStrings
import com.melvinia.beacon.internal.domain.conversation.reply.SendReplyUseCase
import com.melvinia.beacon.ui.R
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext
import timber.log.Timber

class NotificationReplyHandler : KoinComponentExtensions {
    /**
     * Matches the extra key that NotificationHelper.buildReplyAction writes.
     */
    private val notificationIdExtra = "android.intent.extra.NOTIFICATION_ID"
    internal val sendReplyUseCase: SendReplyUseCase by inject()

    internal val stringResolver: BeaconStrings by inject()

    /**
     * Registered under the CoroutineExceptionHandler key, so the scope treats it as its exception
     * handler and uncaught failures in launched coroutines reach handleException.
     */
    private val exceptionHandler = ReplyExceptionHandler(CoroutineExceptionHandler)
    private val scope = GlobalScope + exceptionHandler

    internal fun handleIntent(context: Context, intent: Intent) {
        // The injected use case and strings are first read after this call, so Koin is started
        // here.
        KoinBootstrap.ensureStarted(context)

        when {
            isReplyAction(intent.action) -> handleConversationReply(context, intent)
        }
    }

    private fun handleConversationReply(context: Context, intent: Intent) {
        // Built from resolved strings on the calling thread, before the coroutine starts.
        val title = "${stringResolver.received()} ${stringResolver.waitingForAnswer()}"

        val text = getReplyText(intent)
        // A missing extra gives 0, and the confirmation is then posted under id 0.
        val notificationId = intent.getIntExtra(notificationIdExtra, 0)
        val conversationId =
            intent.getStringExtra(NotificationHelper.conversationIdExtra) ?: return

        val channelId = context.getString(R.string.hs_beacon_notification_channel_id)

        // GlobalScope is not tied to the receiver, so the send and the follow-up notify continue
        // after onReceive returns.
        scope.launch(Dispatchers.Default) {
            withContext(Dispatchers.IO) {
                sendReplyUseCase(
                    conversationId, text.toString(), emptyList()
                )
            }

            // Reusing notificationId replaces the original notification, and its reply field, with
            // this confirmation.
            val repliedNotification =
                NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(R.drawable.hs_beacon_ic_notification)
                    .setContentText(title)
                    .build()

            NotificationManagerCompat.from(context).apply {
                notify(notificationId, repliedNotification)
            }
        }
    }

    private fun getReplyText(intent: Intent): CharSequence? {
        // Null when the Intent carries no RemoteInput results or has no entry under replyKey.
        return RemoteInput.getResultsFromIntent(intent)
            ?.getCharSequence(NotificationHelper.replyKey)
    }

    class ReplyExceptionHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key),
        CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Timber.e(
                exception,
                "BeaconNotificationReplyHandler CoroutineExceptionHandler Caught $exception"
            )
        }
    }

    internal fun isSupportedAction(action: String?) =
        isReplyAction(action) || isChatReplyAction(action)

    private fun isChatReplyAction(action: String?): Boolean {
        return NotificationHelper.chatReplyAction == action
    }

    private fun isReplyAction(action: String?): Boolean {
        return NotificationHelper.replyAction == action
    }
}
