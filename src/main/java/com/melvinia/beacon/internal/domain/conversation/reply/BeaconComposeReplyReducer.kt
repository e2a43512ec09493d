/*
 * Turns reply-screen actions into posted states while a user composes a reply to a conversation.
 * dispatch sends each action to a handler: attachment and text handlers rebuild the cached
 * ReplyOutcome.Ready form and post it, SaveDraft writes through DraftsProvider, and SendReply runs
 * the use case on the IO context. The form and the sending flag are state shared across calls.
 * LoadMessage must come first so that form is set before any attachment or text action. Actions
 * with no handler post Loading.
 */
package com.melvinia.beacon.internal.domain.conversation.reply

import com.melvinia.beacon.BeaconDatastore
import com.melvinia.beacon.attachments.Action
import com.melvinia.beacon.attachments.Attachment
import com.melvinia.beacon.attachments.AttachmentAction
import com.melvinia.beacon.attachments.AttachmentState
import com.melvinia.beacon.attachments.AttachmentStatus
import com.melvinia.beacon.attachments.AttachmentsViewState
import com.melvinia.beacon.attachments.BaseReducer
import com.melvinia.beacon.core.store.MessageAction
import com.melvinia.beacon.attachments.ReplyOutcome
import com.melvinia.beacon.attachments.ReplyScreenAction
import com.melvinia.beacon.internal.core.data.DraftsProvider
import com.melvinia.beacon.internal.domain.message.BeaconSendMessageReducer
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class BeaconComposeReplyReducer(
    private val sendReplyUseCase: SendReplyUseCase,
    private val datastore: BeaconDatastore,
    private val draftsProvider: DraftsProvider,
    private val uiContext: CoroutineContext = Dispatchers.Main,
    private val ioContext: CoroutineContext = Dispatchers.IO
) : BaseReducer() {

    /**
     * True while a send is running, so a SaveDraft that arrives during the send posts Sending
     * instead of writing the draft.
     */
    private var sending = false
    /**
     * Set by the first LoadMessage; any other form action before it throws.
     */
    private lateinit var form: ReplyOutcome.Ready
    /**
     * Draft text read from DraftsProvider on the first LoadMessage; it also sets the initial
     * hasText.
     */
    private lateinit var originalDraft: String

    /**
     * Always empty; used as the draft on load and as the subject after each text update.
     */
    private val subject: String = ""

    override fun dispatch(
        action: Action,
        previousState: AttachmentStatus
    ) =
        when (action) {
            is AttachmentAction.AttachmentAdded -> addAttachment(action)
            is AttachmentAction.DeleteAttachment -> deleteAttachment(action)
            is MessageAction.LoadMessage -> loadDraft(action.messageId)
            is MessageAction.UpdateMessage -> updateText(action.text)
            is MessageAction.SaveDraft -> onDraftChanged(action.messageId, action.text)
            is MessageAction.SendReply -> sendReply(action.messageId, action.replyText, action.attachments)
            else -> postState(AttachmentStatus.Loading)
        }

    private fun addAttachment(action: AttachmentAction.AttachmentAdded) {
        // When the number of AddedAttachment entries equals the limit, posts Empty and leaves form
        // unchanged.
        if (isAttachmentLimitReached()) {
            postState(AttachmentsViewState.Empty)
        } else {
            // Works on a copy of the fields; entries are keyed by file name, so adding a file
            // whose name is already present replaces that entry.
            val fields = form.fields.toMutableMap()
            fields[action.attachment.fileName] =
                AttachmentsViewState.AddedAttachment(AttachmentState.Added(action.attachment))
            form = form.copy(
                fields = fields,
                hasText = hasTextOrAttachments(form.draft, fields)
            )
            postState(form)
        }
    }

    private fun deleteAttachment(action: AttachmentAction.DeleteAttachment) {
        val fields = form.fields.toMutableMap()
        // Replaces the entry with a Deleted marker rather than removing it, so the file stops
        // counting toward the limit, which counts only AddedAttachment entries.
        fields[action.fileName] =
            AttachmentsViewState.DeletedAttachment(AttachmentState.Deleted(action.fileName))
        // hasText is carried over unchanged.
        form = form.copy(fields = fields, hasText = form.hasText)
        postState(form)
    }

    private fun loadDraft(conversationId: String) {
        // Later LoadMessage calls post the cached form again without reading the draft.
        if (::form.isInitialized) {
            postState(form)
        } else {
            with(datastore.contactForm) {
                originalDraft = draftsProvider.getDraft(conversationId)

                // For example, a stored draft "hi" gives subject "hi", draft "" and hasText true.
                form = ReplyOutcome.Ready(
                    contactForm = this,
                    draft = subject,
                    fields = emptyMap(),
                    hasText = originalDraft.isNotEmpty(),
                    subject = originalDraft
                )

                postState(form)
            }
        }
    }

    private fun onDraftChanged(conversationId: String, text: String) {
        // While a send is running, no draft is written.
        if (sending) {
            postState(ReplyOutcome.Sending)
        } else {
            saveDraft(conversationId, text)
        }
    }

    private fun sendReply(
        conversationId: String,
        text: String,
        attachments: List<Attachment>
    ) {
        // No attachments and blank text (for example "  ") cancels the screen without sending.
        if (!hasTextOrItems(text, attachments)) {
            postState(ReplyScreenAction.ReplyScreenCancel)
        } else {
            // Runs on uiContext, so the flag changes and both posts happen there; only the use
            // case call moves to ioContext.
            GlobalScope.launch(uiContext) {
                setSending(true)
                postState(ReplyOutcome.Sending)

                val result = withContext(ioContext) {
                    sendReplyUseCase(conversationId, text, attachments)
                }
                // The flag is cleared before the result is posted.
                setSending(false)
                postState(result)
            }
        }
    }

    /**
     * Any attachment counts as content; with none, the text must be non-blank.
     */
    private fun hasTextOrItems(
        text: String,
        attachments: List<Attachment>
    ) = when (attachments.isEmpty()) {
        true -> text.isNotBlank()
        false -> true
    }

    /**
     * Checks only whether the map is empty, so Deleted markers also count as content.
     */
    private fun hasTextOrAttachments(
        text: String,
        attachments: Map<String, AttachmentsViewState>
    ) = when (attachments.isEmpty()) {
        true -> text.isNotBlank()
        false -> true
    }

    private fun updateText(text: String) {
        form = form.copy(
            draft = text,
            hasText = hasTextOrAttachments(text, form.fields),
            subject = subject
        )

        postState(form)
    }

    private fun saveDraft(conversationId: String, text: String) {
        draftsProvider.saveDraft(conversationId, text)
        // Closes the screen and passes whether the saved text was non-blank.
        postState(ReplyScreenAction.CloseReplyScreen(text.isNotBlank()))
    }

    private fun isAttachmentLimitReached(): Boolean {
        val currentAttachments = form
            .fields
            .values.count { it is AttachmentsViewState.AddedAttachment }

        val max = BeaconSendMessageReducer.maxAttachments

        // The limit is reached only when the count equals the maximum shared with
        // BeaconSendMessageReducer.
        return currentAttachments == max
    }

    /**
     * Called by sendReply's coroutine before and after the use case runs.
     */
    fun setSending(isSending: Boolean) {
        sending = isSending
    }
}
