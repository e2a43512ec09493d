/*
 * Turns conversation actions into AttachmentStatus states posted to the view. dispatch sends each
 * recognised action to a private method, which passes a suspend block to executeUseCase; that
 * launches the block on uiContext and sends any thrown Exception to the method's error block. Each
 * block posts a progress state and then the use case's result, so observers see two states per
 * action, or the progress state followed by an error state.
 */
package com.melvinia.beacon.internal.domain.conversations

import com.melvinia.beacon.attachments.Action
import com.melvinia.beacon.attachments.AttachmentStatus
import com.melvinia.beacon.attachments.AttachmentStatus.AttachmentError
import com.melvinia.beacon.attachments.AttachmentStatus.AttachmentFailure
import com.melvinia.beacon.attachments.AttachmentStatus.Done
import com.melvinia.beacon.attachments.AttachmentStatus.Downloading
import com.melvinia.beacon.attachments.BaseReducer
import com.melvinia.beacon.core.attachments.ConversationActions.SetLogin
import com.melvinia.beacon.core.attachments.ConversationPagingActions.ShowMorePreviousMessages
import com.melvinia.beacon.core.attachments.ConversationPagingActions.ShowPreviousMessages
import com.melvinia.beacon.internal.domain.conversations.usecases.SetEmailForConversationsUseCase
import com.melvinia.beacon.internal.domain.conversations.usecases.ShowPreviousMessagesUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * uiContext defaults to Dispatchers.Main but can be replaced, so the launched blocks run on
 * whatever context is passed in.
 */
internal class BeaconConversationsReducer(
    private val showPreviousMessagesUseCase: ShowPreviousMessagesUseCase,
    private val setEmailForConversationsUseCase: SetEmailForConversationsUseCase,
    private val uiContext: CoroutineContext = Dispatchers.Main
) : BaseReducer() {

    private fun setLogin(login: String) {
        executeUseCase(
            block = {
                postViewState(Downloading)
                val result = setEmailForConversationsUseCase.invoke(login)
                postViewState(result)
            },
            errorBlock = { postViewState(AttachmentError(it)) }
        )

    }

    private fun showPreviousMessages() {
        executeUseCase(
            block = {
                postViewState(Downloading)
                val result = showPreviousMessagesUseCase.invoke()
                postViewState(result)
            },
            errorBlock = { postViewState(AttachmentError(it)) }
        )
    }


    /**
     * Paging posts Done rather than Downloading before it loads, and a failure becomes
     * AttachmentFailure instead of AttachmentError, so a failed extra page is reported with a
     * different state than a failed first load.
     */
    private fun showMorePreviousMessages(page: Int) {
        executeUseCase(
            block = {
                postViewState(Done)
                val result = showPreviousMessagesUseCase.loadPage(page)
                postViewState(result)
            },
            errorBlock = { postViewState(AttachmentFailure(it)) }
        )
    }


    // Runs the block on the UI context and hands any exception to errorBlock
    private fun executeUseCase(
        block: suspend () -> Unit,
        errorBlock: (Exception) -> Unit
    ) {
        // Each call starts its own coroutine, so two quick dispatches can run their use cases at
        // once and post their states interleaved.
        GlobalScope.launch(uiContext) {
            try {
                block.invoke()
            } catch (e: Exception) {
                errorBlock.invoke(e)
            }
        }
    }


    /**
     * Actions other than the three handled types fall through the when and post no state.
     */
    override fun dispatch(action: Action, previousState: AttachmentStatus) {
        when (action) {
            is ShowPreviousMessages -> showPreviousMessages()
            is ShowMorePreviousMessages -> showMorePreviousMessages(action.page)
            is SetLogin -> setLogin(action.login)
        }
    }
}
