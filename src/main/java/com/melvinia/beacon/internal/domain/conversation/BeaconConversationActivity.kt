/*
 * Shows one conversation's subject and threads, and lets the user download a thread's attachment
 * or reply. onCreate observes the CONVERSATION view model and dispatches ShowConversationAction.
 * render maps each posted state onto the screen, with showOnly switching between the content,
 * loading and error views. PageLoader asks for later thread pages through LoadMoreThreadsAction,
 * and render tells it when a page request starts, arrives or fails. The reply screen's result
 * either reloads the whole conversation or relabels the reply button.
 */
package com.melvinia.beacon.internal.domain.conversation

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.melvinia.beacon.attachment.io.FileIntentFactory
import com.melvinia.beacon.attachments.AttachmentAction
import com.melvinia.beacon.attachments.AttachmentStatus
import com.melvinia.beacon.attachments.AttachmentsViewState
import com.melvinia.beacon.attachments.BeaconViewModel
import com.melvinia.beacon.attachments.ConversationResult
import com.melvinia.beacon.core.attachments.ConversationActions
import com.melvinia.beacon.di.ScreenKey
import com.melvinia.beacon.internal.common.BaseBeaconActivity
import com.melvinia.beacon.internal.common.widget.BeaconLoadingView
import com.melvinia.beacon.internal.common.widget.BeaconMessageView
import com.melvinia.beacon.internal.core.model.BeaconNotification
import com.melvinia.beacon.internal.domain.conversation.reply.BeaconComposeReplyActivity
import com.melvinia.beacon.internal.domain.conversations.PageLoader
import com.melvinia.beacon.internal.extensions.applyBeaconColor
import com.melvinia.beacon.internal.extensions.applyBeaconTextColour
import com.melvinia.beacon.internal.extensions.hide
import com.melvinia.beacon.internal.extensions.show
import com.melvinia.beacon.internal.model.BeaconAttachment
import com.melvinia.beacon.internal.model.BeaconConversationUI
import com.melvinia.beacon.ui.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named

/**
 * One conversation: its subject and threads, newest first and paged. A thread's attachment is
 * downloaded and opened; "reply" opens the reply screen and a sent reply reloads the threads.
 */
internal class BeaconConversationActivity : BaseBeaconActivity() {

    /**
     * Koin resolves the view model under the CONVERSATION screen key, so this screen gets the
     * instance bound to that name and not another screen's.
     */
    private val viewModel by viewModel<BeaconViewModel>(named(ScreenKey.CONVERSATION.name))

    /**
     * Read once, on first use. A missing extra becomes an empty id, and that empty id is still
     * sent in every action.
     */
    private val conversationId by lazy { intent.getStringExtra(EXTRA_CONVERSATION_ID).orEmpty() }

    private val content by lazy { findViewById<View>(R.id.beacon_conversation_content) }
    private val threadsList by lazy { findViewById<RecyclerView>(R.id.beacon_conversation_threads) }
    private val replyButton by lazy { findViewById<Button>(R.id.beacon_conversation_reply) }
    private val beaconLoading by lazy { findViewById<BeaconLoadingView>(R.id.beacon_message_loading) }
    private val beaconMessage by lazy { findViewById<BeaconMessageView>(R.id.beacon_message_error_view) }

    /**
     * ::downloadAttachment is the adapter's download callback, and the adapter hands it the
     * attachment together with a conversation id.
     */
    private val adapter by lazy {
        ConversationThreadAdapter(conversationId, ::downloadAttachment, colours, stringResolver)
    }
    /**
     * Set only in setupContent. showConversation and the paging branches of render use it, so
     * setupContent must have run before any state arrives.
     */
    private lateinit var pages: PageLoader
    /**
     * Kept so the retry action on the DownloadingError snackbar can repeat the most recent
     * download. Each new download overwrites it.
     */
    private var lastDownload: BeaconAttachment? = null

    companion object {
        private const val EXTRA_CONVERSATION_ID = "com.melvinia.beacon.ui.EXTRA_CONVERSATION_ID"

        /** Opens the notification's conversation, from outside any activity. */
        fun newIntent(context: Context, notification: BeaconNotification): Intent =
            intentFor(context, notification.conversationId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        /**
         * Unlike newIntent, it adds no FLAG_ACTIVITY_NEW_TASK, so it suits a context that is an
         * activity.
         */
        fun start(context: Context, conversationId: String) {
            context.startActivity(intentFor(context, conversationId))
        }

        private fun intentFor(context: Context, conversationId: String) =
            Intent(context, BeaconConversationActivity::class.java)
                .putExtra(EXTRA_CONVERSATION_ID, conversationId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hs_beacon_activity_conversation)
        setupToolbarWithHomeUp()

        // state?.let skips null values, and every non-null state goes through render.
        viewModel.viewState.observe(this, Observer { state -> state?.let { render(it) } })
        // Runs on every onCreate, with no saved-state check, so a recreated screen loads the
        // conversation again.
        loadConversation()
    }

    override fun setupContent() {
        title = "" // the subject once the conversation loads
        // PageLoader takes over the list's layout manager and adapter. It calls this lambda with
        // the next page number, for example 2 right after the first page.
        pages = PageLoader(threadsList, adapter) { page ->
            viewModel.dispatch(ConversationActions.LoadMoreThreadsAction(conversationId, page))
        }
        replyButton.applyBeaconColor(colours)
        replyButton.applyBeaconTextColour(colours)
        replyButton.setOnClickListener { BeaconComposeReplyActivity.start(this, conversationId) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The reply screen answers RESULT_OK once the reply is sent, and a draft kept or dropped
        // otherwise: the reply button names what it goes back to.
        if (requestCode == BeaconComposeReplyActivity.requestCode()) {
            // Result codes other than these three leave the screen as it is.
            when (resultCode) {
                Activity.RESULT_OK -> {
                    // Sending ShowConversationAction again leads to showConversation, which clears
                    // the adapter and refills it from page one, so the new reply appears.
                    loadConversation()
                    snackbar(stringResolver.replySent())
                }
                BeaconComposeReplyActivity.draftKeptCode() -> bindReplyButton(hasDraft = true)
                BeaconComposeReplyActivity.noDraftCode() -> bindReplyButton(hasDraft = false)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == android.R.id.home) {
            // Up closes this screen rather than going to a parent.
            finish()
            true
        } else super.onOptionsItemSelected(item)

    private fun loadConversation() {
        viewModel.dispatch(ConversationActions.ShowConversationAction(conversationId))
    }

    /**
     * The parameter shadows the conversationId field. The snackbar retry in render passes the
     * field back in.
     */
    private fun downloadAttachment(attachment: BeaconAttachment, conversationId: String) {
        lastDownload = attachment
        viewModel.dispatch(AttachmentAction.DownloadThreadAttachment(conversationId, attachment, cacheDir))
    }

    /**
     * Downloading, ConversationLoaded and AttachmentError swap the whole screen. Done,
     * ThreadsLoaded and AttachmentFailure only drive paging. The attachment states show snackbars
     * or open the file, and a DownloadingError snackbar can retry lastDownload. Any state not
     * listed is ignored.
     */
    private fun render(state: AttachmentStatus) {
        when (state) {
            is AttachmentStatus.Downloading -> showOnly(beaconLoading)
            is ConversationResult.ConversationLoaded -> showConversation(state.conversation)
            is AttachmentStatus.Done -> pages.started()
            is ConversationResult.ThreadsLoaded -> {
                // loaded runs before addItems, as PageLoader asks, so the loading row goes first
                // and the too-short check runs on the next layout with the new rows.
                pages.loaded(state.hasMore)
                adapter.addItems(state.threads)
            }
            is AttachmentStatus.AttachmentFailure -> {
                // failed steps the page counter back, so the next scroll or short list asks for
                // the same page again.
                pages.failed()
                snackbar(stringResolver.loadingMoreError())
            }
            is AttachmentStatus.AttachmentError -> {
                showOnly(beaconMessage)
                // The retry reloads the whole conversation, not only the page that failed.
                beaconMessage.showError(state) { loadConversation() }
            }
            is AttachmentsViewState.DownloadingThreadAttachment ->
                snackbar(stringResolver.downloadingAttachment(state.attachment.filename))
            is AttachmentsViewState.DownloadedThreadAttachment -> openFile(state)
            is AttachmentsViewState.DownloadingError ->
                Snackbar.make(threadsList, stringResolver.errorMessageFor(state.throwable), Snackbar.LENGTH_LONG)
                    .setAction(stringResolver.tryAgain()) { lastDownload?.let { downloadAttachment(it, conversationId) } }
                    .show()
        }
    }

    private fun showConversation(conversation: BeaconConversationUI) {
        showOnly(content)
        title = conversation.subject
        bindReplyButton(conversation.hasDraft)
        // Clearing before firstLoaded and addItems makes a reload after a sent reply replace the
        // threads rather than append to them.
        adapter.clear()
        // firstLoaded resets the page to 1 and resets the scroll listener before the first page's
        // rows go in.
        pages.firstLoaded(conversation.canLoadMore)
        adapter.addItems(conversation.threadUIs)
    }

    private fun bindReplyButton(hasDraft: Boolean) {
        replyButton.text = if (hasDraft) stringResolver.continueEditing() else stringResolver.addReply()
    }

    private fun openFile(state: AttachmentsViewState.DownloadedThreadAttachment) {
        try {
            // If no installed app can view the file, startActivity throws
            // ActivityNotFoundException and a snackbar says so instead.
            startActivity(FileIntentFactory.createViewIntent(this, state.downloadedFile))
        } catch (e: ActivityNotFoundException) {
            snackbar(stringResolver.openActivityNotFound())
        }
    }

    private fun snackbar(text: String) {
        Snackbar.make(threadsList, text, Snackbar.LENGTH_LONG).show()
    }

    private fun showOnly(view: View) {
        // Identity picks the one view to show and hides the other two. A view outside this list
        // hides all three.
        listOf(content, beaconLoading, beaconMessage).forEach {
            if (it === view) it.show() else it.hide()
        }
    }
}
