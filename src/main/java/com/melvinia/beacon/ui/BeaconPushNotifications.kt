package com.melvinia.beacon.ui

import android.content.Context
import com.melvinia.beacon.di.KoinBootstrap
import com.melvinia.beacon.internal.core.model.BeaconNotification
import com.melvinia.beacon.internal.push.NotificationHelper

/**
 * The SDK's pushes, for a host that receives them in its own messaging service: `isBeaconPush`
 * tells them from other senders', `handlePush` shows one as a notification of its conversation.
 */
class BeaconPushNotifications {

    fun handlePush(context: Context, data: Map<String, String>) {
        // Koin must be started before the lookup below, because a push can arrive with no SDK
        // screen open.
        KoinBootstrap.ensureStarted(context)
        val notificationHelper = KoinBootstrap.getKoin()!!.koin.get<NotificationHelper>()
        notificationHelper.showNotification(context, notificationOf(data))
    }

    companion object {
        private const val SENDER_KEY = "sender"
        private const val SENDER = "beacon"
        private const val CONVERSATION_ID_KEY = "conversationId"
        private const val TITLE_KEY = "title"
        private const val BODY_KEY = "body"

        /** A push is the SDK's when it names the SDK as its sender and a conversation. */
        @JvmStatic
        fun isBeaconPush(data: Map<String, String>): Boolean =
            data[SENDER_KEY] == SENDER && !data[CONVERSATION_ID_KEY].isNullOrEmpty()

        /**
         * getValue throws when the conversation id is missing, so check with isBeaconPush first. A
         * missing title or body becomes empty text.
         */
        internal fun notificationOf(data: Map<String, String>) = BeaconNotification(
            data.getValue(CONVERSATION_ID_KEY),
            data[TITLE_KEY].orEmpty(),
            data[BODY_KEY].orEmpty()
        )
    }
}
