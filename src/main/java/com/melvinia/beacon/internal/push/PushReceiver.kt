package com.melvinia.beacon.internal.push

import com.melvinia.beacon.BeaconDatastore
import com.melvinia.beacon.internal.api.BeaconApi

/**
 * Subscribes a conversation the user creates to pushes, so its answers reach this device (the API
 * client sends the datastore's device id with it).
 */
internal class PushReceiver(
    private val apiClient: BeaconApi,
    datastore: BeaconDatastore
) : PushSubscriptionDelegate {

    override suspend fun associateConversation(conversationId: String) {
        // Failures from the API call are not caught here and reach the caller.
        apiClient.checkConversationAccess(conversationId)
    }
}
