package com.melvinia.beacon.internal.domain.message

import com.melvinia.beacon.BeaconDatastore
import com.melvinia.beacon.timeline.cache.TimelineCache
import com.melvinia.beacon.internal.api.BeaconApi
import com.melvinia.beacon.internal.core.model.BeaconCustomFieldValue
import com.melvinia.beacon.internal.model.BeaconCustomerStatus
import com.melvinia.beacon.internal.model.emptyCustomFieldValue
import com.melvinia.beacon.internal.push.PushSubscriptionDelegate
import com.melvinia.beacon.attachments.ConversationUiState
import com.melvinia.beacon.attachments.MessageIntent
import com.melvinia.beacon.ui.message.UiState

internal class CreateConversationUseCase(
    private val apiClient: BeaconApi,
    private val pushSubscriptionDelegate: PushSubscriptionDelegate,
    private val datastore: BeaconDatastore,
    private val tracker: TimelineCache
) {

    // Only custom fields that were given a value other than the empty placeholder are sent
    private fun customFieldValues(intent: MessageIntent.SendMessage): List<BeaconCustomFieldValue> =
        intent.formFieldValues.fields.keys
            .map { key -> intent.formFieldValues.fields[key] }
            .filter { it != emptyCustomFieldValue() }
            .map { it!! }

    /**
     * Any exception from fetching events, creating the conversation, identifying the customer or
     * associating push is caught and returned as a SendFailed state, so callers never see a throw; a
     * failure can still follow a conversation that was already created.
     */
    suspend operator fun invoke(intent: MessageIntent.SendMessage): UiState =
        runCatching {
            val customFieldValues = customFieldValues(intent)

            val events = tracker.getRecentEvents()

            // A stored name takes precedence over the one typed into the form; the form's name is
            // used only when the stored name is empty.
            val formWithStoredName =
                intent.formFieldValues.copy(
                    if (datastore.getName().isNotEmpty()) datastore.getName() else intent.formFieldValues.name,
                    intent.formFieldValues.subject, intent.formFieldValues.message, intent.formFieldValues.email,
                    intent.formFieldValues.fields, intent.formFieldValues.attachments
                )

            val conversationId: String = apiClient.createConversation(
                formFieldValues = formWithStoredName,
                customFieldValues = customFieldValues,
                timelineEvents = events
            )
            // Recent events are cleared only after the conversation was created, so a failed
            // request keeps them for the next attempt.
            tracker.clear()

            identifyCustomer()

            pushSubscriptionDelegate.associateConversation(conversationId)

            ConversationUiState.Sent
        }.getOrElse {
            ConversationUiState.SendFailed(it)
        }

    suspend fun identifyCustomer() {
        val customer = apiClient.fetchCustomerStatus(datastore.currentUser())
        // The flag is true only when the fetched status is NOT_CREATED.
        datastore.setCustomerNotCreated(customer == BeaconCustomerStatus.NOT_CREATED)
    }
}
