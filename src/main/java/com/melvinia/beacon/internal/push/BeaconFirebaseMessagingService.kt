/*
 * Connects Firebase Cloud Messaging to the library. Incoming data payloads that pass
 * BeaconPushNotifications.isBeaconPush go to its handlePush, and each refreshed token goes to
 * Beacon.registerPushToken.
 */
package com.melvinia.beacon.internal.push

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.melvinia.beacon.Beacon
import com.melvinia.beacon.ui.BeaconPushNotifications

class BeaconFirebaseMessagingService: FirebaseMessagingService() {
    private val pushNotifications: BeaconPushNotifications = BeaconPushNotifications()

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        remoteMessage.data.let { data ->
            if (BeaconPushNotifications.isBeaconPush(data)) {
                pushNotifications.handlePush(this, data)
            }
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)

        Beacon.registerPushToken(token)
    }
}
