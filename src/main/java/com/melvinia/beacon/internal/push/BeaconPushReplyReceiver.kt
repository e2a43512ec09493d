/*
 * Receives broadcasts and forwards only the reply and chat-reply actions to
 * NotificationReplyHandler, which is created the first time it is needed.
 */
package com.melvinia.beacon.internal.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class BeaconPushReplyReceiver : BroadcastReceiver() {
    private val replyHandler by lazy { NotificationReplyHandler() }

    override fun onReceive(context: Context, intent: Intent) {
        if (!replyHandler.isSupportedAction(intent.action)) {
            return
        }
        replyHandler.handleIntent(context, intent)
    }
}
