/*
 * Checks an email, stores it when valid, and then loads the first conversations page through
 * ShowPreviousMessagesUseCase; blank or malformed input returns an error state and saves nothing.
 */
package com.melvinia.beacon.internal.domain.conversations.usecases

import com.melvinia.beacon.BeaconDatastore
import com.melvinia.beacon.internal.extensions.isValidForEmail
import com.melvinia.beacon.state.conversations.ConversationsState

internal class SetEmailForConversationsUseCase(
    private val dataStore: BeaconDatastore,
    private val showPreviousMessagesUseCase: ShowPreviousMessagesUseCase
) {

    suspend operator fun invoke(email: String?): ConversationsState {
        return when {
            // Null and blank input are caught here, so the later branches see a non-null email.
            email.isNullOrBlank() -> ConversationsState.EmptyEmail
            !email.isValidForEmail() -> ConversationsState.InvalidEmail
            else -> saveEmail(email)
        }
    }

    private suspend fun saveEmail(email: String): ConversationsState {
        dataStore.setEmail(email)

        return showPreviousMessagesUseCase.invoke()
    }
}
