/*
 * Small value holders for a custom field answer, a notification's content, and the push device and
 * token bodies.
 */
package com.melvinia.beacon.internal.core.model

data class BeaconCustomFieldValue(val id: Int, val value: String)

data class BeaconNotification(val conversationId: String, val title: String, val body: String)

data class BeaconPushDevice(val deviceId: String)

data class BeaconPushToken(val token: String)
