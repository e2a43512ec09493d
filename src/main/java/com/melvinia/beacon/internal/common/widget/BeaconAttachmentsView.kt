/*
 * Shows a collapsible list of attachment rows, keyed by file name, with a title that reports how
 * many there are. Callers push each change through bindAttachmentState, which dispatches an Added
 * state to create or rebind a row and a Deleted state to remove one. The attachments map and the
 * children of the root layout are kept in step, and the whole view is shown when the first row
 * arrives and hidden when the last one goes. The child views are looked up lazily, so none may be
 * touched before onFinishInflate has inflated the layout.
 */
package com.melvinia.beacon.internal.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.melvinia.beacon.di.koin.BeaconKoinComponent
import com.melvinia.beacon.di.koin.inject
import com.melvinia.beacon.internal.common.BeaconStrings
import com.melvinia.beacon.internal.extensions.hide
import com.melvinia.beacon.internal.extensions.show
import com.melvinia.beacon.attachments.Attachment
import com.melvinia.beacon.attachments.AttachmentState
import com.melvinia.beacon.ui.R

internal class BeaconAttachmentsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), BeaconKoinComponent {

    private val inflater: LayoutInflater by lazy { LayoutInflater.from(context) }
    /**
     * Resolved on first access, so this only finds the layout if that access happens after
     * onFinishInflate has inflated it into this view.
     */
    private val root: LinearLayout by lazy { findViewById<LinearLayout>(R.id.attachments_root) }
    private val expandablePanel: View by lazy { findViewById<View>(R.id.attachments_header) }
    private val expandableIcon: View by lazy { findViewById<View>(R.id.attachments_expand_icon) }
    private val attachmentsTitle: TextView by lazy { findViewById<TextView>(R.id.attachments_title) }

    // We keep a cache of the attachment views by the file name and we update its state every time we need
    // We don't support duplicated attachments (same file name).
    var attachments: MutableMap<String, BeaconAttachmentsItemView> = HashMap()

    private val stringResolver: BeaconStrings by inject()

    /**
     * Row order here follows HashMap iteration, not the order in which attachments were added.
     */
    fun getAttachments(): List<Attachment> = attachments.map { it.value.attachment }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Inflation has to come first, because the click listener below reads the lazily found
        // views.
        inflate(context, R.layout.hs_beacon_view_beacon_attachments, this)

        // Each tap flips the root's visibility and turns the icon a further 180 degrees over 200
        // ms, so after two taps it is back where it started.
        expandablePanel.setOnClickListener {
            if (root.visibility == View.VISIBLE) root.hide() else root.show()
            expandableIcon.animate().rotationBy(180F).setDuration(200)
        }
    }

    private fun addAttachmentView(attachmentView: View) {
        // The caller puts the view into the map before this runs, so the title already counts the
        // new row.
        updateTitle()

        // Checked before the add, so the view is shown only on the first row, when it goes from
        // zero children to one.
        if (root.childCount == 0) {
            this.show()
        }

        root.addView(attachmentView)
    }

    private fun addOrUpdateItem(
        attachment: Attachment,
        deleteClick: (fileName: String) -> Unit,
        itemClick: ((Attachment) -> Unit)
    ) {
        val fileName = attachment.fileName

        // A repeated Added state for the same file name, such as "a.png" sent twice, reuses the
        // cached row and only rebinds it with the new attachment and callbacks.
        var attachmentView = attachments[fileName]

        if (attachmentView == null) {
            attachmentView = (inflater.inflate(R.layout.hs_beacon_view_attachment_item, this, false) as BeaconAttachmentsItemView)
                .also { view ->
                    attachments[fileName] = view
                    addAttachmentView(view)
                }
        }

        attachmentView.bind(
            attachment = attachment,
            deleteClick = deleteClick,
            itemClick = itemClick
        )
    }

    private fun removeAttachment(deletedAttachment: AttachmentState.Deleted) {
        val fileName = deletedAttachment.fileName

        val targetAttachment = attachments[fileName]

        // An unknown file name is ignored, and only the title is refreshed.
        targetAttachment?.apply {
            removeItemView(this)
            attachments.remove(fileName)
        }

        // Runs after the map entry is removed, so the count drops by one, for example from 3 to 2.
        updateTitle()
    }

    private fun removeItemView(beaconAttachmentsItemView: View) {
        root.removeView(beaconAttachmentsItemView)

        // Removing the last row hides the whole view, and the next add shows it again.
        if (root.childCount == 0) {
            this.hide()
        } else {
            updateTitle()
        }
    }

    private fun dispatchState(
        attachmentState: AttachmentState,
        itemClick: (Attachment) -> Unit,
        deleteClick: (fileName: String) -> Unit
    ) {
        // Exhaustive over the two handled states, with Deleted removing by file name and Added
        // creating or rebinding the row.
        when (attachmentState) {
            is AttachmentState.Deleted ->
                removeAttachment(attachmentState)
            is AttachmentState.Added ->
                addOrUpdateItem(attachmentState.attachment, deleteClick, itemClick)
        }
    }

    private fun updateTitle() {
        attachmentsTitle.text = stringResolver.messageAttachments(attachments.size)
    }

    fun bindAttachmentState(
        attachmentState: AttachmentState,
        itemClick: (Attachment) -> Unit,
        deleteClick: (fileName: String) -> Unit
    ) {
        dispatchState(
            attachmentState = attachmentState,
            itemClick = itemClick,
            deleteClick = deleteClick
        )
    }

    /**
     * Equals the number of distinct file names held, not the number of Added states received.
     */
    fun getAttachmentCount() = attachments.keys.size
}
