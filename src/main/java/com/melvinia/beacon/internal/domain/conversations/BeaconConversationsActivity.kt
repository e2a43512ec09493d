/*
 * Lists the user's previous conversations. onCreate dispatches ShowPreviousMessages to the
 * CONVERSATIONS view model. render then puts exactly one of four views on screen: the list, the
 * email prompt, loading or the message view. PageLoader requests later pages with
 * ShowMorePreviousMessages, and render feeds it the start, page and failure states. Actions from
 * the email prompt go straight to the view model.
 */
package com.melvinia.beacon.internal.domain.conversations

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.melvinia.beacon.attachments.AttachmentStatus
import com.melvinia.beacon.attachments.BeaconViewModel
import com.melvinia.beacon.core.attachments.ConversationPagingActions.ShowMorePreviousMessages
import com.melvinia.beacon.core.attachments.ConversationPagingActions.ShowPreviousMessages
import com.melvinia.beacon.di.ScreenKey
import com.melvinia.beacon.internal.common.BaseBeaconActivity
import com.melvinia.beacon.internal.common.widget.BeaconEmailPromptView
import com.melvinia.beacon.internal.common.widget.BeaconLoadingView
import com.melvinia.beacon.internal.common.widget.BeaconMessageView
import com.melvinia.beacon.internal.domain.conversation.BeaconConversationActivity
import com.melvinia.beacon.internal.extensions.hide
import com.melvinia.beacon.internal.extensions.show
import com.melvinia.beacon.internal.model.BeaconConversationPreview
import com.melvinia.beacon.state.conversations.ConversationsState
import com.melvinia.beacon.ui.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named

/**
 * The user's previous conversations, newest first and paged; the email is asked for first when
 * the user is not known. Choosing one opens it.
 */
internal class BeaconConversationsActivity : BaseBeaconActivity() {

    /**
     * Koin resolves this under the CONVERSATIONS key, separate from the single-conversation
     * screen's view model.
     */
    private val viewModel by viewModel<BeaconViewModel>(named(ScreenKey.CONVERSATIONS.name))

    private val conversationsList by lazy { findViewById<RecyclerView>(R.id.beacon_conversations_list) }
    private val emailPrompt by lazy { findViewById<BeaconEmailPromptView>(R.id.beacon_conversations_email_prompt) }
    private val beaconLoading by lazy { findViewById<BeaconLoadingView>(R.id.beacon_message_loading) }
    private val beaconMessage by lazy { findViewById<BeaconMessageView>(R.id.beacon_message_error_view) }

    private val adapter by lazy {
        ConversationsAdapter({ BeaconConversationActivity.start(this, it.id) }, colours, stringResolver)
    }
    private lateinit var pages: PageLoader

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, BeaconConversationsActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hs_beacon_activity_conversations)
        setupToolbarWithHomeUp()

        viewModel.viewState.observe(this, Observer { state -> state?.let { render(it) } })
        // Dispatched on every onCreate, including after recreation, so the list always restarts
        // from the first request.
        viewModel.dispatch(ShowPreviousMessages)
    }

    override fun setupContent() {
        title = stringResolver.previousMessages()
        // Page numbers handed here start at 2, because the first page arrives as
        // ConversationsState.Loaded.
        pages = PageLoader(conversationsList, adapter) { page ->
            viewModel.dispatch(ShowMorePreviousMessages(page))
        }
        // The prompt gives back a ready action, which is dispatched unchanged.
        emailPrompt.setListener { viewModel.dispatch(it) }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == android.R.id.home) {
            finish()
            true
        } else super.onOptionsItemSelected(item)

    private fun render(state: AttachmentStatus) {
        // Unavailable and both email errors show the prompt, the error variants also marking the
        // field. Empty, and an empty first page with nothing more, show the message view. Done,
        // Page and AttachmentFailure only move paging.
        when (state) {
            is AttachmentStatus.Downloading -> showOnly(beaconLoading)
            is ConversationsState.Unavailable -> showOnly(emailPrompt)
            is ConversationsState.EmptyEmail -> showOnly(emailPrompt).also { emailPrompt.showEmailMissingError() }
            is ConversationsState.InvalidEmail -> showOnly(emailPrompt).also { emailPrompt.showInvalidEmailError() }
            is ConversationsState.Empty -> showEmpty()
            is ConversationsState.Loaded -> showFirstPage(state.conversations, state.hasMore)
            is AttachmentStatus.Done -> pages.started()
            is ConversationsState.Page -> showNextPage(state.conversations, state.hasMore)
            is AttachmentStatus.AttachmentFailure -> loadingMoreFailed()
            is AttachmentStatus.AttachmentError -> {
                showOnly(beaconMessage)
                // The retry restarts from the first request, not the failed page.
                beaconMessage.showError(state) { viewModel.dispatch(ShowPreviousMessages) }
            }
        }
    }

    private fun showOnly(view: View) {
        // Identity picks the view to show and hides the rest. A view outside the list would leave
        // all four hidden.
        listOf(conversationsList, emailPrompt, beaconLoading, beaconMessage).forEach {
            if (it === view) it.show() else it.hide()
        }
    }

    private fun showEmpty() {
        showOnly(beaconMessage)
        beaconMessage.showTitleAndDescription(stringResolver.previousMessages(), stringResolver.noResultsFoundError())
    }

    private fun showFirstPage(conversations: List<BeaconConversationPreview>, hasMore: Boolean) {
        // A first page with no rows but hasMore true still shows the list. Because the empty list
        // cannot scroll, PageLoader's layout check then asks for page 2 at once.
        if (conversations.isEmpty() && !hasMore) return showEmpty()
        showOnly(conversationsList)
        // Cleared so that a repeated ShowPreviousMessages, for example a retry, replaces rows
        // instead of appending them.
        adapter.clear()
        pages.firstLoaded(hasMore)
        adapter.addItems(conversations)
    }

    private fun showNextPage(conversations: List<BeaconConversationPreview>, hasMore: Boolean) {
        // Called before addItems, as PageLoader requires, so the loading row leaves before the new
        // rows arrive.
        pages.loaded(hasMore)
        adapter.addItems(conversations)
    }

    private fun loadingMoreFailed() {
        // failed decrements the page counter, so the next scroll requests the same page again.
        pages.failed()
        Snackbar.make(conversationsList, stringResolver.loadingMoreError(), Snackbar.LENGTH_LONG).show()
    }
}
