package com.melvinia.beacon.internal.push

/**
 * Subscribes a conversation the user created to the SDK's push notifications.
 */
internal interface PushSubscriptionDelegate {
    /**
     * Suspends until the subscription call is done, so call it from a coroutine.
     */
    suspend fun associateConversation(conversationId: String)
}
