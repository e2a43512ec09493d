/*
 * Shows a bottom-sheet screen for writing a reply to one conversation, driven by a
 * BeaconViewModel. Input, attachment picks and close gestures become actions dispatched to the
 * view model, and its two LiveData streams feed back into renderState and renderEvent. On first
 * creation it dispatches LoadMessage; a Ready state then sets up the bottom bar, binds attachments
 * and prefills the message field. Back, tapping outside and hiding the sheet all dispatch
 * SaveDraft instead of finishing; the screen closes only on a CloseReplyScreen event or a Sent
 * state, each setting the result code the caller reads.
 */
package com.melvinia.beacon.internal.domain.conversation.reply

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextWatcher
import android.view.View
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.Observer
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.snackbar.Snackbar
import com.melvinia.beacon.attachments.Attachment
import com.melvinia.beacon.attachments.AttachmentAction
import com.melvinia.beacon.attachments.AttachmentStatus
import com.melvinia.beacon.attachments.AttachmentsViewState
import com.melvinia.beacon.attachments.BeaconViewModel
import com.melvinia.beacon.core.store.MessageAction
import com.melvinia.beacon.attachments.ReplyOutcome
import com.melvinia.beacon.attachments.ReplyScreenAction
import com.melvinia.beacon.di.ScreenKey
import com.melvinia.beacon.internal.common.BaseBeaconActivity
import com.melvinia.beacon.internal.common.widget.BeaconAttachmentsView
import com.melvinia.beacon.internal.common.widget.BeaconComposerBottomBar
import com.melvinia.beacon.internal.common.widget.BeaconLoadingView
import com.melvinia.beacon.internal.common.widget.BeaconMessageView
import com.melvinia.beacon.internal.domain.message.BeaconSendMessageReducer
import com.melvinia.beacon.internal.extensions.afterTextChanged
import com.melvinia.beacon.internal.extensions.cleanUpBeaconFolder
import com.melvinia.beacon.internal.extensions.getIntentStringExtra
import com.melvinia.beacon.internal.extensions.handleAttachment
import com.melvinia.beacon.internal.extensions.hide
import com.melvinia.beacon.internal.extensions.hideKeyboard
import com.melvinia.beacon.internal.extensions.openFileFromUri
import com.melvinia.beacon.internal.extensions.openFileSelector
import com.melvinia.beacon.internal.extensions.show
import com.melvinia.beacon.internal.extensions.setTextAndSelect
import com.melvinia.beacon.internal.extensions.toSpannableStringBuilder
import com.melvinia.beacon.ui.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named

internal class BeaconComposeReplyActivity : BaseBeaconActivity() {
    /**
     * Koin resolves the view model with the qualifier named after ScreenKey.COMPOSE_REPLY, so this
     * screen gets the instance registered under that key.
     */
    private val viewModel: BeaconViewModel by viewModel(named(ScreenKey.COMPOSE_REPLY.name))

    /**
     * Read again from the launching intent on every access; start puts it there under
     * conversationIdExtraKey.
     */
    private val conversationId get() = getIntentStringExtra(conversationIdExtraKey)

    private val composeContainer by lazy { findViewById<ScrollView>(R.id.compose_reply_container) }
    private val message by lazy { findViewById<AppCompatEditText>(R.id.beacon_send_reply_message) }
    private val bottomSheet by lazy { findViewById<FrameLayout>(R.id.bottom_sheet) }

    /**
     * Assigned in setupTextWatcher during onCreate; setValidationText removes and re-adds it, so
     * prefilling must not run before setupViews.
     */
    private lateinit var validationWatcher: TextWatcher

    /**
     * Last attachments map that was bound; renderAttachments compares each Ready state against it.
     */
    private var attachmentsMap = emptyMap<String, AttachmentsViewState>()

    private val heading by lazy { findViewById<TextView>(R.id.beacon_send_reply_heading) }
    private val composerBottomBar by lazy { findViewById<BeaconComposerBottomBar>(R.id.beacon_send_reply_bottom_bar) }
    private val attachmentView by lazy { findViewById<BeaconAttachmentsView>(R.id.beacon_send_reply_attachments) }
    private val beaconLoading by lazy { findViewById<BeaconLoadingView>(R.id.beacon_message_loading) }
    private val beaconMessage by lazy { findViewById<BeaconMessageView>(R.id.beacon_message_error_view) }

    companion object {
        /**
         * Fixed values the launching activity compares against: requestCode() when the result
         * arrives, and draftKeptCode() or noDraftCode() as the result code.
         */
        private var replyRequestCode = 99
        private var draftKeptResultCode = 100
        private var noDraftResultCode = 101

        private var conversationIdExtraKey = "com.melvinia.beacon.ui.EXTRA_MESSAGE"

        fun requestCode() = replyRequestCode

        fun draftKeptCode() = draftKeptResultCode

        fun noDraftCode() = noDraftResultCode

        fun start(
            context: Activity,
            conversationId: String
        ) {
            val i = Intent(context, BeaconComposeReplyActivity::class.java)
            i.putExtra(conversationIdExtraKey, conversationId)
            // The caller's request code is requestCode(), so the launching activity must match
            // on that value when reading this screen's result.
            context.startActivityForResult(i, requestCode())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hs_beacon_activity_compose_reply)
        setupViews()
        observeViewModel()
        // Skipped after recreation: the Koin view model outlives the activity, and LiveData hands
        // its latest value to the new observers, so the loaded state is not requested twice.
        if (savedInstanceState == null) {
            viewModel.dispatch(MessageAction.LoadMessage(conversationId))
        }
    }

    override fun onBackPressed() {
        // Does not finish here; closing happens only when the view model answers with an event
        // handled in renderEvent.
        submitReply()
    }

    override fun setupContent() {
        message.hint = stringResolver.messageHint()
        heading.setText(stringResolver.replyHeading())
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or one without data is ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            handleAttachment(
                data.data,
                onAttachmentAdded = { viewModel.dispatch(AttachmentAction.AttachmentAdded(attachmentView.getAttachmentCount(), Attachment.create(it))) },
                onNotify = {
                    Snackbar.make(composeContainer, it, Snackbar.LENGTH_LONG).show()
                },
                stringResolver = stringResolver
            )
        }
    }

    private fun setupViews() {
        setupBottomSheet()
        // Tapping the dimmed area outside the sheet saves a draft exactly like pressing back.
        findViewById<View>(R.id.touch_outside).setOnClickListener { submitReply() }
        setupTextWatcher()
        setupContent()
    }

    private fun finishWithSlideAnimation() {
        finish()
        // Called after finish so the slide-down transition replaces the default exit animation.
        applySlideAnimation()
    }

    private fun setupBottomSheet() {
        val sheetBehavior = BottomSheetBehavior.from(bottomSheet)
        sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        // Being hideable lets a drag down reach STATE_HIDDEN, which the callback below turns into
        // a SaveDraft dispatch.
        sheetBehavior.isHideable = true
        sheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(
                bottomSheet: View,
                newState: Int
            ) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    submitReply()
                }
            }

            override fun onSlide(
                bottomSheet: View,
                slideOffset: Float
            ) = Unit
        })
    }

    private fun applySlideAnimation() = overridePendingTransition(R.anim.hs_beacon_slide_in_down, R.anim.hs_beacon_slide_out_down)

    /**
     * Handles one-off screen events, as opposed to the persistent states in renderState.
     */
    fun renderEvent(event: ReplyScreenAction) {
        when (event) {
            is ReplyScreenAction.CloseReplyScreen -> {
                finishWithResult(event.hasDraft)
            }
            is ReplyScreenAction.ReplyScreenCancel -> {
                // Returns from loading to the form and marks the field with the validation error
                // text.
                showErrorState()
            }
        }
    }

    fun renderState(state: AttachmentStatus) {
        when (state) {
            is ReplyOutcome.Ready -> renderReady(state)
            is ReplyOutcome.Sent -> {
                finishWithCleanup()
            }
            is ReplyOutcome.Sending -> {
                showLoading()
            }
            is ReplyOutcome.Failed -> {
                renderError(state)
            }
            is AttachmentsViewState.Empty -> {
                showAttachmentError()
            }
        }
    }

    private fun showLoading() {
        beaconLoading.show()
        // The keyboard is hidden while sending so it does not cover the loading view.
        beaconLoading.hideKeyboard()
        beaconMessage.hide()
        composeContainer.hide()
        composerBottomBar.hide()
    }

    private fun showErrorState() {
        showComposeView()
        message.error = stringResolver.messageValidationError()
    }

    private fun finishWithCleanup() {
        // Runs before setResult and finish, on the app's internal files directory.
        filesDir.cleanUpBeaconFolder()
        setResult(RESULT_OK)
        finishWithSlideAnimation()
    }

    private fun showAttachmentError() {
        Snackbar.make(attachmentView, stringResolver.attachmentErrorMessage(), Snackbar.LENGTH_LONG).show()
    }

    /**
     * The result tells the caller whether a draft was kept: draftKeptResultCode when hasDraft is
     * true, noDraftResultCode otherwise; a sent reply instead returns RESULT_OK.
     */
    private fun finishWithResult(hasDraft: Boolean) {
        setResult(if (hasDraft) draftKeptResultCode else noDraftResultCode)
        finishWithSlideAnimation()
    }

    private fun observeViewModel() {
        // Null values are skipped, so only real states and events reach the render methods.
        viewModel.viewState.observe(this, Observer { it?.let { renderState(it) } })
        viewModel.screenState.observe(this, Observer { it?.let { renderEvent(it) } })
    }

    private fun showComposeView() {
        composeContainer.show()
        composerBottomBar.show()
        beaconMessage.hide()
        beaconLoading.hide()
    }

    private fun submitReply() {
        // The draft carries the field's current text, empty or not.
        viewModel.dispatch(MessageAction.SaveDraft(conversationId, message.text.toString()))
    }

    private fun openAttachment(uri: Uri) {
        openFileFromUri(uri)
    }

    private fun renderReady(readyState: ReplyOutcome.Ready) {
        composerBottomBar.setup(
            showAttachments = readyState.form.allowAttachments,
            showFileSelectorTip = readyState.type == BeaconSendMessageReducer.createConversationType(),
            maxAttachments = readyState.maxAttachments,
            onAttachmentsClick = { openFileSelector() },
            onSendClick = { sendReply(message.text.toString()) }
        )

        renderAttachments(
            readyState,
            onAttachmentClick = { attachment ->
                openAttachment(Uri.parse(attachment.originalUri))
            },
            onAttachmentDeleted = { attachmentState ->
                viewModel.dispatch(AttachmentAction.DeleteAttachment(attachmentState))
            }
        )
        // Text saved by the view model wins over the default, e.g. messageText "" with
        // defaultMessage "Hi" fills in "Hi".
        setValidationTextOrDefault(readyState.defaultMessage, readyState.messageText)
    }

    private fun renderAttachments(
        state: ReplyOutcome.Ready,
        onAttachmentClick: (Attachment) -> Unit,
        onAttachmentDeleted: (String) -> Unit
    ) {
        // Comparison is by map equality, so re-rendering an unchanged Ready state binds nothing
        // again.
        if (attachmentsMap != state.attachments) {
            attachmentsMap = state.attachments
            for (view in state.attachments.values) {
                // Added and deleted entries are bound the same way; the view receives each
                // attachment's state, and other entries are skipped.
                when (view) {
                    is AttachmentsViewState.AddedAttachment -> attachmentView.bindAttachmentState(
                        view.attachmentState,
                        onAttachmentClick,
                        onAttachmentDeleted
                    )
                    is AttachmentsViewState.DeletedAttachment -> attachmentView.bindAttachmentState(
                        view.attachmentState,
                        onAttachmentClick,
                        onAttachmentDeleted
                    )
                    else -> Unit
                }
            }
        }
    }

    private fun renderError(errorState: AttachmentStatus.AttachmentError) {
        beaconMessage.show()
        // The error view's retry sends the field's current text again with the attachments then
        // shown.
        beaconMessage.showError(errorState) {
            sendReply(this.message.text.toString())
        }
        beaconLoading.hide()
        beaconLoading.hideKeyboard()
        // Only the bottom bar is hidden here; the compose container keeps whatever visibility it
        // had.
        composerBottomBar.hide()
    }

    private fun sendReply(message: String) {
        viewModel.dispatch(
            MessageAction.SendReply(
                messageId = conversationId,
                replyText = message,
                attachments = attachmentView.getAttachments()
            )
        )
    }

    private fun setValidationTextOrDefault(defaultMessage: String, messageText: String) {
        if (messageText.isEmpty()) {
            setValidationText(defaultMessage)
        } else {
            setValidationText(messageText)
        }
    }

    // Only prefills the field while it is still empty, without triggering the validation watcher
    private fun setValidationText(messageText: String) {
        val validationMessage = messageText.toSpannableStringBuilder()
        // Runs only while the field is empty, so a later Ready state never overwrites what the
        // user typed, e.g. a field holding "abc" is left unchanged.
        if (message.text.isNullOrEmpty() && message.text != validationMessage) {
            // Without detaching the watcher, the prefill would be dispatched as an UpdateMessage
            // as if the user had typed it.
            message.removeTextChangedListener(validationWatcher)
            message.setTextAndSelect(messageText)
            message.addTextChangedListener(validationWatcher)
        }
    }

    private fun setupTextWatcher() {
        validationWatcher = message.afterTextChanged {
            // Every edit is sent to the view model, so it always holds the field's latest text.
            viewModel.dispatch(MessageAction.UpdateMessage(message.text.toString()))
        }
    }
}
