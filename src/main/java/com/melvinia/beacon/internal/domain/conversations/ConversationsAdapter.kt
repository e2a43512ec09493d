/*
 * Binds conversation previews into list rows. The adapter inflates one layout per row and wraps it
 * in a ConversationViewHolder, whose bind runs a fixed sequence of helpers that set texts and show
 * or hide the received label, the last-thread text, the info block, the thread count and the
 * agents. Several helpers touch the same views, so later steps override earlier ones. Every helper
 * sets visibility or text in each of its branches, so a reused row keeps nothing from its previous
 * preview.
 */
package com.melvinia.beacon.internal.domain.conversations

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.melvinia.beacon.internal.common.BeaconColours
import com.melvinia.beacon.internal.common.BeaconStrings
import com.melvinia.beacon.internal.common.pagination.BaseListAdapter
import com.melvinia.beacon.internal.common.widget.BeaconParticipantsView
import com.melvinia.beacon.internal.extensions.fromHtml
import com.melvinia.beacon.internal.extensions.hide
import com.melvinia.beacon.internal.extensions.relativeTime
import com.melvinia.beacon.internal.extensions.show
import com.melvinia.beacon.internal.model.BeaconConversationPreview
import com.melvinia.beacon.internal.model.BeaconConversationThreadPreview
import com.melvinia.beacon.internal.model.BeaconPreviousMessageCreatedBy
import com.melvinia.beacon.ui.R

internal class ConversationsAdapter(
    itemClick: (BeaconConversationPreview) -> Unit,
    beaconColours: BeaconColours,
    private val stringResolver: BeaconStrings
) : BaseListAdapter<BeaconConversationPreview>(itemClick, false, beaconColours) {

    override fun getItemLayout() = R.layout.hs_beacon_view_conversations_item

    override fun createViewHolder(parent: ViewGroup): BaseListAdapter.ItemViewHolder<BeaconConversationPreview> =
        ConversationViewHolder(
            LayoutInflater.from(parent.context).inflate(getItemLayout(), parent, false),
            stringResolver
        )

    class ConversationViewHolder(
        private val view: View,
        private val stringResolver: BeaconStrings
    ) : BaseListAdapter.ItemViewHolder<BeaconConversationPreview>(view) {

        private val receivedView: TextView = view.findViewById(R.id.conversations_item_received)
        private val lastThreadView: TextView = view.findViewById(R.id.conversations_item_last_thread)
        private val firstThreadView: TextView = view.findViewById(R.id.conversations_item_first_thread)
        private val lastUpdatedView: TextView = view.findViewById(R.id.conversations_item_last_updated)
        private val lastUpdatedLabelView: TextView = view.findViewById(R.id.conversations_item_last_updated_label)
        private val infoLayout: View = view.findViewById(R.id.conversations_info_layout)
        private val totalThreadsView: TextView = view.findViewById(R.id.conversations_item_total_threads)
        private val agentsView: BeaconParticipantsView = view.findViewById(R.id.conversations_item_agents)


        // Bolds only the received() part of the combined text: if received() has 8 characters,
        // characters 0 to 7 are bold and the space and the rest stay plain. The last-updated label
        // is set whatever the preview.
        private fun bindReceivedText() = SpannableStringBuilder(
            "${stringResolver.received()} ${stringResolver.waitingForAnswer()}"
        )
            .also {
                it.setSpan(
                    StyleSpan(Typeface.BOLD),
                    0, stringResolver.received().length,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )
            }
            .let {
                receivedView.text = it
                lastUpdatedLabelView.text = stringResolver.lastUpdated()
            }


        private fun bindAgents(preview: BeaconConversationPreview) =
            if (preview.agents.isNotEmpty()) {
                agentsView.showParticipants(preview.agents)
                show(agentsView)
            } else {
                hide(agentsView)
            }

        // apply returns the non-null createdBy, so the elvis hide runs only when the thread has no
        // author. A thread by self hides the text, and one by anyone else shows its preview.
        private fun bindLastThread(preview: BeaconConversationThreadPreview) =
            preview.createdBy?.apply {
                if (isSelf()) hide(lastThreadView)
                else {
                    lastThreadView.text = preview.preview
                    show(lastThreadView)
                }
            } ?: hide(lastThreadView)


        private fun bindReceivedIndicator(
            by: BeaconPreviousMessageCreatedBy,
            preview: BeaconConversationPreview
        ) {
            // With a first thread by self and no last thread, the label is shown. If there is a
            // last thread, the label is shown unless that thread's author is known and is not
            // self. A first thread by someone else hides the label.
            if (by.isSelf() && preview.lastThread == null) {
                show(receivedView)
            } else if (by.isSelf()) {
                bindLastThreadLabel(preview)

            } else {
                hide(receivedView)
            }
        }

        // Uses a non-blank subject first, then the first thread's preview converted from HTML,
        // then an empty string. A subject of "  " therefore shows the thread preview, and old text
        // is always replaced.
        private fun bindSubject(preview: BeaconConversationPreview) =
            firstThreadView.setText(
                preview.subject?.takeIf { it.isNotBlank() }
                    ?: preview.firstThread?.preview?.fromHtml()
                ?: ""
            )

        // Hidden only when the last thread was written by someone else
        private fun bindLastThreadLabel(preview: BeaconConversationPreview) =
            if (preview.lastThread?.createdBy?.isSelf() == false) hide(receivedView) else show(receivedView)

        // The info block and last-thread text are shown only when a last thread exists.
        // bindLastThread runs after the show and can hide that text again. The time text gets a
        // leading space, and justNow() is passed to relativeTime.
        @SuppressLint("SetTextI18n")
        private fun bindLastUpdated(preview: BeaconConversationPreview) =
            preview.lastThread?.also { it ->
                hide(receivedView)
                show(lastThreadView)
                show(infoLayout)
                bindLastThread(it)

                lastUpdatedView.text =
                    " ${it.createdAt.relativeTime(stringResolver.justNow())}"
            } ?: run {
                hide(infoLayout)
                hide(lastThreadView)
            }

        private fun bindFirstThread(preview: BeaconConversationPreview) =
            preview.firstThread?.createdBy?.let {
                bindReceivedIndicator(it, preview)
            } ?: hide(receivedView)

        // The count appears only when there is a last thread.
        private fun bindThreadCount(preview: BeaconConversationPreview) =
            if (preview.lastThread != null) {
                show(totalThreadsView)
                totalThreadsView.text = preview.threadCount.toString()

            } else {
                hide(totalThreadsView)
            }


        // bindFirstThread runs after bindLastUpdated, so its choice for receivedView is the final
        // one. The click listener is replaced on every bind, so a reused row reports its current
        // preview.
        override fun bind(preview: BeaconConversationPreview, itemClick: (BeaconConversationPreview) -> Unit) {
            bindReceivedText()
            bindSubject(preview)
            bindLastUpdated(preview)
            bindThreadCount(preview)
            bindAgents(preview)
            bindFirstThread(preview)
            view.setOnClickListener { itemClick(preview) }
        }
    }

}
