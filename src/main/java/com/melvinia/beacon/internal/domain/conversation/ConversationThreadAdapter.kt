/*
 * Renders the messages of one conversation as list rows: the adapter inflates a row layout and
 * hands it to a holder that fills it from a BeaconThreadUI. Binding sets the sender header first,
 * then picks the author block by author type, then fills in the date, the body and the attachment
 * list. The conversation id and the attachment callback pass from adapter to holder, so each
 * attachment tap reports both the file and its conversation. Rows are reused, so each author, body
 * and attachment step shows or hides its views in every branch rather than leaving earlier state
 * in place.
 */
package com.melvinia.beacon.internal.domain.conversation

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatTextView
import com.melvinia.beacon.internal.common.BeaconColours
import com.melvinia.beacon.internal.common.BeaconStrings
import com.melvinia.beacon.internal.common.pagination.BaseListAdapter
import com.melvinia.beacon.internal.common.widget.BeaconAvatarView
import com.melvinia.beacon.internal.extensions.formatTextAsHtmlWithImages
import com.melvinia.beacon.internal.extensions.hide
import com.melvinia.beacon.internal.extensions.relativeTime
import com.melvinia.beacon.internal.extensions.show
import com.melvinia.beacon.internal.model.BeaconAttachment
import com.melvinia.beacon.internal.model.BeaconThreadAuthor
import com.melvinia.beacon.internal.model.BeaconThreadUI
import com.melvinia.beacon.ui.R

/**
 * Item clicks are dropped by passing an empty lambda to BaseListAdapter; only attachment taps
 * reach the caller.
 */
internal class ConversationThreadAdapter(
  private val conversationId: String,
  private val attachmentClick: (BeaconAttachment, String) -> Unit,
  beaconColours: BeaconColours,
  private val stringResolver: BeaconStrings,
) :
  BaseListAdapter<BeaconThreadUI>(
    itemClick = { }, // no click on the conversation threads
    true,
    beaconColours
  ) {

  override fun createViewHolder(parent: ViewGroup): ItemViewHolder<BeaconThreadUI> {
    val itemView = LayoutInflater.from(parent.context)
      .inflate(getItemLayout(), parent, false)
    // The holder gets the same callback, id and strings as the adapter, so all rows report into
    // one handler.
    return ThreadViewHolder(itemView, attachmentClick, conversationId, stringResolver)
  }

  @LayoutRes
  override fun getItemLayout() = R.layout.hs_beacon_view_conversation_item

  class ThreadViewHolder(
    private val view: View,
    private val attachmentClick: (BeaconAttachment, String) -> Unit,
    private val conversationId: String,
    private val stringResolver: BeaconStrings,
  ) :
    ItemViewHolder<BeaconThreadUI>(view) {

    private val ownerImage: BeaconAvatarView =
      view.findViewById(R.id.conversation_owner_image)
    private val ownerLabel: TextView =
      view.findViewById(R.id.conversation_owner_label)
    private val receivedView: TextView =
      view.findViewById(R.id.conversation_thread_sent)
    private val threadDate: TextView =
      view.findViewById(R.id.conversation_thread_date)
    private val threadBody: TextView =
      view.findViewById(R.id.conversation_thread_body)
    private val attachmentsContainer: LinearLayout =
      view.findViewById(R.id.conversation_attachments)

    /**
     * The header text is set for every row, but the author branch decides whether it is visible.
     */
    override fun bind(
      thread: BeaconThreadUI,
      itemClick: (BeaconThreadUI) -> Unit
    ) {
      bindSenderHeader()
      // adapterPosition is read here, so the header shows only on the row that sits at position 0
      // when it is bound.
      when (val author = thread.author) {
        is BeaconThreadAuthor.Self -> bindSelfAuthor(isFirstPosition(adapterPosition))
        is BeaconThreadAuthor.Customer -> bindCustomerAuthor(author)
        is BeaconThreadAuthor.Unknown -> bindUnknownAuthor()
      }
      bindThreadDate(thread.createdAt)
      bindBody(thread.body)
      bindAttachments(thread.attachments, attachmentClick, conversationId)
    }

    private fun bindSenderHeader() {
      val span = SpannableStringBuilder(stringResolver.received() +
        ' ' + stringResolver.waitingForAnswer()).apply {
        // Only the received() part is bold. If it were 8 characters long, the bold span covers 0
        // to 8, and the space and waiting text stay plain.
        setSpan(
          StyleSpan(Typeface.BOLD),
          0,
          stringResolver.received().length,
          Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
      }
      receivedView.text = span
    }

    /**
     * Your own messages show a label but no avatar.
     */
    private fun bindSelfAuthor(isFirstPosition: Boolean) {
      ownerImage.hide()
      ownerLabel.text = stringResolver.you()
      ownerLabel.show()
      if (isFirstPosition) {
        receivedView.show()
      } else {
        receivedView.hide()
      }
    }

    private fun bindCustomerAuthor(author: BeaconThreadAuthor.Customer) {
      // The header is hidden explicitly because a reused row may still show it from a
      // self-authored item.
      receivedView.hide()
      ownerImage.showImageOrInitials(author.initials, author.image)
      ownerImage.show()
      // A customer with no name keeps the avatar but loses the label.
      if (author.name != null) {
        ownerLabel.text = author.name
        ownerLabel.show()
      } else {
        ownerLabel.hide()
      }
    }

    /**
     * Hides every author view, so a reused row keeps no stale name or image.
     */
    private fun bindUnknownAuthor() {
      receivedView.hide()
      ownerImage.hide()
      ownerLabel.hide()
    }

    private fun bindThreadDate(date: String) {
      // The justNow() string is passed in for relativeTime to use; the input is the raw createdAt
      // string.
      threadDate.text = date.relativeTime(stringResolver.justNow())
    }

    private fun bindBody(body: String) {
      // An empty body hides the view instead of leaving an empty gap.
      if (body.isEmpty()) {
        threadBody.hide()
      } else {
        threadBody.apply {
          text = body
          // Without this movement method, links in the body would not respond to taps.
          movementMethod = LinkMovementMethod.getInstance()
          // This call takes no argument, so it runs after the text is set and works on this body.
          formatTextAsHtmlWithImages()
          show()
        }
      }
    }

    private fun bindAttachments(
      attachments: List<BeaconAttachment>,
      attachmentClick: (BeaconAttachment, String) -> Unit,
      conversationId: String
    ) {
      if (attachments.isNotEmpty()) {
        // Clears rows left from an earlier bind; otherwise reused views would pile up duplicate
        // attachments.
        attachmentsContainer.removeAllViews()
        attachments.forEach { attachment ->
          val child =
            LayoutInflater.from(view.context).inflate(
              R.layout.hs_beacon_view_conversation_attachment,
              attachmentsContainer,
              false
            ) as AppCompatTextView
          child.text = attachment.filename
          // Each listener captures its own attachment, so tapping the second row reports the
          // second file.
          child.setOnClickListener {
            attachmentClick(attachment, conversationId)
          }
          attachmentsContainer.addView(child)
        }
        attachmentsContainer.show()
      } else {
        attachmentsContainer.hide()
      }
    }

    private fun isFirstPosition(position: Int): Boolean {
      return position == 0
    }
  }
}
