/*
 * Works out which beacon view state to show. It fetches the remote config, refreshes the customer
 * status when the datastore reports an identified customer, and then branches on the requested
 * screen and the config's messaging and docs flags. The datastore is read for the screen request
 * and identification, and written with the customer-not-created flag. Any throwable along the way
 * becomes an AttachmentError result instead of propagating.
 */
package com.melvinia.beacon.internal.domain.config

import com.melvinia.beacon.BeaconDatastore
import com.melvinia.beacon.core.common.NavigationHelper
import com.melvinia.beacon.internal.data.ConfigRepository
import com.melvinia.beacon.internal.api.BeaconApi
import com.melvinia.beacon.internal.model.BeaconCustomerStatus
import com.melvinia.beacon.model.BeaconScreens
import com.melvinia.beacon.attachments.AttachmentStatus
import com.melvinia.beacon.attachments.MessagingViewState

internal class GetBeaconConfigUseCase(
    private val datastore: BeaconDatastore,
    private val repository: ConfigRepository,
    private val apiClient: BeaconApi,
    private val navHelper: NavigationHelper
) {
    /**
     * Asks the API for the current user's status and stores whether the customer is not yet
     * created; only NOT_CREATED sets the flag to true.
     */
    private suspend fun identifyCustomer() {
        val customerStatus = apiClient.fetchCustomerStatus(datastore.currentUser())
        val isNewCustomer = customerStatus == BeaconCustomerStatus.NOT_CREATED
        datastore.setCustomerNotCreated(isNewCustomer)
    }

    /**
     * Picks the default-screen state in priority order: disabled messaging first, then an
     * unidentified customer, then pending unread messages, then the docs flag.
     */
    private suspend fun correctMessagingViewStateWhenDocsDisabled(
        messagingEnabled: Boolean,
        docsEnabled: Boolean
    ): MessagingViewState {
        if (!messagingEnabled) {
            return MessagingViewState.MessagingDisabledState
        }

        if (!datastore.isCustomerIdentified) {
            return if (docsEnabled) {
                MessagingViewState.DocsOnlyState
            } else {
                MessagingViewState.MessagingOnlyState
            }
        }

        // For example, an unread count of 3 gives ChatPendingState, while 0 falls through to the
        // docs check.
        if (repository.fetchUnreadCount() > 0) {
            return MessagingViewState.ChatPendingState
        }

        return if (docsEnabled) {
            MessagingViewState.DocsOnlyState
        } else {
            MessagingViewState.MessagingOnlyState
        }
    }

    suspend operator fun invoke(): AttachmentStatus {
        return try {
            val config = repository.fetchBeaconConfig()

            // This check runs after the config fetch, so a failed fetch is reported as an error
            // rather than NoneState.
            if (navHelper.isNavigationLocked()) return MessagingViewState.NoneState

            if (datastore.isCustomerIdentified) {
                identifyCustomer()
            }

            when (datastore.screenRequest.screen) {
                BeaconScreens.SEARCH_SCREEN -> {
                    // If args is empty, this lookup throws, and the catch below returns the
                    // failure as AttachmentError.
                    MessagingViewState.SearchState(datastore.screenRequest.args[0])
                }
                BeaconScreens.CONTACT_FORM_SCREEN -> {
                    // With messaging on, docs off gives MessagingOnlyState and docs on gives
                    // ContactFormState.
                    if (config.messagingEnabled) {
                        if (!config.docsEnabled) {
                            MessagingViewState.MessagingOnlyState
                        } else {
                            MessagingViewState.ContactFormState
                        }
                    } else {
                        MessagingViewState.MessagingDisabledState
                    }
                }
                BeaconScreens.ARTICLE_SCREEN -> {
                    MessagingViewState.ArticleState(datastore.screenRequest.args[0])
                }
                BeaconScreens.DEFAULT -> {
                    if (config.docsEnabled) {
                        MessagingViewState.DocsHomeState
                    } else {
                        correctMessagingViewStateWhenDocsDisabled(
                            config.messagingEnabled,
                            config.docsEnabled
                        )
                    }
                }
            }
        } catch (throwable: Throwable) {
            // Failures in fetching, identifying or reading arguments all end here as a returned
            // value.
            AttachmentStatus.AttachmentError(throwable)
        }
    }
}
