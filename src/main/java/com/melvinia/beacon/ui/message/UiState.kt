/*
 * Gives the message screen a short name for the shared conversation UI state.
 */
package com.melvinia.beacon.ui.message

import com.melvinia.beacon.attachments.ConversationUiState

internal typealias UiState = ConversationUiState
