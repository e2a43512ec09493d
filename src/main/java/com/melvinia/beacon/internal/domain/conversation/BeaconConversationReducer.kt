/*
 * Turns conversation actions into posted states by loading conversation data from the repository
 * on an IO context and reporting results on a UI context. Fetched threads are sorted newest first
 * and flattened into display rows, where a message thread gives one row and any other thread type
 * gives one row per transcript event. Showing a conversation records its id in a shared field,
 * builds a full conversation model and reports either a loaded or a failed result. Loading more
 * threads maps one extra page of threads, and attachment actions are passed on to a separate
 * handler.
 */
package com.melvinia.beacon.internal.domain.conversation

import com.melvinia.beacon.attachment.io.AttachmentActionHandler
import com.melvinia.beacon.attachments.Action
import com.melvinia.beacon.attachments.AttachmentAction
import com.melvinia.beacon.attachments.AttachmentStatus
import com.melvinia.beacon.attachments.BaseReducer
import com.melvinia.beacon.core.attachments.ConversationActions
import com.melvinia.beacon.attachments.ConversationResult
import com.melvinia.beacon.internal.core.data.DraftsProvider
import com.melvinia.beacon.internal.data.ConfigRepository
import com.melvinia.beacon.internal.extensions.formatForConversationTitle
import com.melvinia.beacon.internal.model.BeaconAgent
import com.melvinia.beacon.internal.model.BeaconConversationThread
import com.melvinia.beacon.internal.model.BeaconConversationType
import com.melvinia.beacon.internal.model.BeaconThreadAuthor
import com.melvinia.beacon.internal.model.BeaconThreadInfo
import com.melvinia.beacon.internal.model.BeaconThreadUI
import com.melvinia.beacon.internal.model.BeaconTranscriptEvent
import com.melvinia.beacon.internal.model.BeaconConversationUI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

internal class BeaconConversationReducer(
    private val repository: ConfigRepository,
    private val attachmentActionHandler: AttachmentActionHandler,
    private val draftsProvider: DraftsProvider,
    private val uiContext: CoroutineContext = Dispatchers.Main,
    private val ioContext: CoroutineContext = Dispatchers.IO
) : BaseReducer() {
    /**
     * Set only inside showConversation and read back in that same block, so reading it before a
     * conversation has been shown would throw.
     */
    private lateinit var conversationId: String

    // Orders threads newest first by their creation time
    internal class ThreadCreatedAtComparator : Comparator<BeaconConversationThread> {
        override fun compare(
            o1: BeaconConversationThread,
            o2: BeaconConversationThread
        ): Int {
            // The arguments are swapped to sort in descending order: for o1 at 10 and o2 at 20,
            // compareValues(20, 10) is positive, so o2 comes first.
            return compareValues(
                o2.createdAt,
                o1.createdAt
            )
        }
    }

    private fun toThreadUI(thread: BeaconConversationThread): BeaconThreadUI {
        // Any createdBy that is not null and not the caller becomes a Customer author, carrying
        // its initials, name and image.
        val threadAuthor = when {
            thread.createdBy == null -> BeaconThreadAuthor.Unknown
            thread.createdBy.isSelf -> BeaconThreadAuthor.Self
            else -> BeaconThreadAuthor.Customer(
                thread.createdBy.initials,
                thread.createdBy.name,
                thread.createdBy.image
            )
        }

        return BeaconThreadUI(
            thread.body,
            threadAuthor,
            thread.createdAt,
            thread.attachments
        )
    }

    private fun toTranscriptThreadUI(
        transcript: BeaconTranscriptEvent,
        agents: List<BeaconAgent>
    ): BeaconThreadUI {
        // Events written by someone else must have an agent with a matching id in the list; if
        // none matches, the non-null assertion throws, and showConversation reports that as
        // ConversationFailed.
        val author = when (transcript.author.isSelf) {
            false -> agents.find { it.id == transcript.author.id }!!
                .let { agent ->
                    BeaconThreadAuthor.Customer(
                        initials = agent.initials,
                        name = agent.name,
                        image = agent.image
                    )
                }
            else -> BeaconThreadAuthor.Self
        }

        return BeaconThreadUI(
            body = transcript.body,
            createdAt = transcript.createdAt,
            author = author,
            attachments = transcript.attachments
        )
    }

    private fun toThreadUIs(threads: List<BeaconConversationThread>): List<BeaconThreadUI> {
        // Threads are sorted before flattening, so the transcript rows of one thread stay together
        // in their own order, in the slot that thread's creation time gives it.
        return threads.sortedWith(ThreadCreatedAtComparator()).flatMap { thread ->
            when (thread.type) {
                BeaconConversationType.message -> listOf(toThreadUI(thread))
                else -> {
                    // A thread with no transcript gives no rows, not an error.
                    val transcripts = thread.transcript?.events ?: emptyList()
                    val agents = thread.transcript?.agents ?: emptyList()

                    transcripts.map { transcript ->
                        toTranscriptThreadUI(
                            transcript,
                            agents
                        )
                    }
                }
            }
        }
    }

    private fun showConversation(conversationId: String) {
        // Work starts on the UI context so view states are posted there, and only the fetching and
        // mapping move to the IO context.
        GlobalScope.launch(uiContext) {
            try {
                postViewState(AttachmentStatus.Downloading)
                val conversationUI = withContext(ioContext) {
                    // The id is stored before the fetch, so it keeps the new value even when the
                    // fetch fails.
                    this@BeaconConversationReducer.conversationId = conversationId

                    val conversation = repository.fetchConversation(this@BeaconConversationReducer.conversationId)

                    val thread = BeaconThreadInfo(
                        conversation.id,
                        conversation.firstThread.createdAt.formatForConversationTitle()
                    )

                    val threadUIs = toThreadUIs(conversation.threads)
                    val hasDraft = draftsProvider.hasDraft(this@BeaconConversationReducer.conversationId)
                    // If the server reports 25 threads but returns 10, more pages can be loaded;
                    // once all 25 have arrived, the flag is false.
                    val canLoadMore = conversation.threadCount > conversation.threads.size
                    // A blank or missing subject falls back to the first thread's formatted
                    // creation date, the same text used for the thread info.
                    val subject = if (conversation.subject.isNullOrBlank()) {
                        conversation.firstThread.createdAt.formatForConversationTitle()
                    } else conversation.subject

                    BeaconConversationUI(
                        subject,
                        thread,
                        threadUIs,
                        hasDraft,
                        canLoadMore
                    )
                }
                postState(ConversationResult.ConversationLoaded(conversationUI))
            } catch (throwable: Throwable) {
                // Any failure in fetching, mapping or the draft check is turned into a failed
                // result, not left to escape the coroutine.
                postState(ConversationResult.ConversationFailed(throwable))
            }
        }
    }

    private fun loadMoreThreads(conversationId: String, offset: Int) {
        GlobalScope.launch(uiContext) {
            try {
                postViewState(AttachmentStatus.Done)
                withContext(ioContext) {
                    val remoteThreads = repository.fetchConversationThreads(conversationId, offset)

                    val threadUIs = toThreadUIs(remoteThreads.items)
                    // This result is posted while still on the IO context, not after switching
                    // back to the UI context.
                    postState(ConversationResult.ThreadsLoaded(threadUIs, remoteThreads.paging.hasMore()))
                }
            } catch (throwable: Throwable) {
                // A failed page load is reported as an attachment failure view state, not as a
                // ConversationResult.
                postViewState(AttachmentStatus.AttachmentFailure(throwable))
            }
        }
    }

    override fun dispatch(
        action: Action,
        previousState: AttachmentStatus
    ) {
        // Actions are matched in order, and any action not handled by the first three branches
        // only posts a Loading view state.
        when (action) {
            is ConversationActions.ShowConversationAction ->
                showConversation(action.conversationId)
            is ConversationActions.LoadMoreThreadsAction ->
                loadMoreThreads(action.conversationId, action.offset)
            is AttachmentAction -> {
                // Only the status from the handler's callback is used; it is posted as the new
                // view state.
                attachmentActionHandler.dispatch(action) { status, _ ->
                    postViewState(status)
                }
            }
            else -> postViewState(AttachmentStatus.Loading)
        }
    }
}
