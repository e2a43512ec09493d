/*
 * Binds one attachment to a row, showing its name, a formatted file size, a delete button and an
 * icon chosen by file type. bind stores the attachment, fills the lazily found child views and
 * wires two click callbacks: the delete callback receives only the file name, and the row callback
 * receives the whole attachment. setupMediaTypeIcon then picks the icon and tint from the first
 * type flag that matches.
 */
package com.melvinia.beacon.internal.common.widget

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.melvinia.beacon.attachment.io.FileSizeFormatter
import com.melvinia.beacon.attachments.Attachment
import com.melvinia.beacon.internal.extensions.setThumbnailFromURI
import com.melvinia.beacon.internal.extensions.show
import com.melvinia.beacon.ui.R

internal class BeaconAttachmentsItemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Set only in bind, so reading it before the first bind throws because it is lateinit.
     */
    lateinit var attachment: Attachment

    private val fileName: TextView by lazy {
        findViewById<TextView>(R.id.compose_attachments_file_name)
    }

    private val fileSize: TextView by lazy {
        findViewById<TextView>(R.id.compose_attachments_file_size)
    }

    private val mediaType: ImageView by lazy {
        findViewById<ImageView>(R.id.compose_attachments_media_type_icon)
    }

    private val delete: ImageView by lazy {
        findViewById<ImageView>(R.id.compose_attachments_delete)
    }

    fun bind(attachment: Attachment, deleteClick: (filename: String) -> Unit, itemClick: (attachment: Attachment) -> Unit) {
        this.attachment = attachment

        fileName.text = attachment.fileName
        // The size is read from documentFileCompat's length on every bind and turned into text by
        // the shared FileSizeFormatter.
        fileSize.text = FileSizeFormatter.instance.format(attachment.documentFileCompat.length())

        delete.show()
        // Each bind replaces the listeners, so a reused row calls only its latest callbacks.
        delete.setOnClickListener {
            deleteClick.invoke(attachment.fileName)
        }

        this.setOnClickListener {
            itemClick.invoke(attachment)
        }

        setupMediaTypeIcon(attachment)
    }

    private fun setupMediaTypeIcon(attachment: Attachment) {
        with(context) {
            // The first true flag wins, so an attachment flagged as both image and video takes the
            // image branch.
            when {
                attachment.isPdf -> {
                    mediaType.setImageResource(R.drawable.hs_beacon_ic_media_type_pdf)
                    // Each typed icon gets a tint for its type, and several types share the
                    // generic attachment icon colour.
                    mediaType.setColorFilter(ContextCompat.getColor(this, R.color.hs_beacon_pdf_attachment))
                }
                attachment.isImage -> {
                    // Images show a thumbnail of their own URI instead of a type icon, and the
                    // transparent tint leaves the thumbnail's colours unchanged.
                    mediaType.setThumbnailFromURI(Uri.parse(attachment.originalUri), context)
                    mediaType.setColorFilter(ContextCompat.getColor(this, R.color.hs_beacon_transparent))
                }
                attachment.isSpreadsheet -> {
                    mediaType.setImageResource(R.drawable.hs_beacon_ic_media_type_excel)
                    mediaType.setColorFilter(ContextCompat.getColor(this, R.color.hs_beacon_excel_attachment))
                }
                attachment.isVideo -> {
                    mediaType.setImageResource(R.drawable.hs_beacon_ic_media_type_video)
                    mediaType.setColorFilter(ContextCompat.getColor(this, R.color.hs_beacon_attachment_icon))
                }
                attachment.isAudio -> {
                    mediaType.setImageResource(R.drawable.hs_beacon_ic_media_type_audio)
                    mediaType.setColorFilter(ContextCompat.getColor(this, R.color.hs_beacon_attachment_icon))
                }
                attachment.isPresentation -> {
                    mediaType.setImageResource(R.drawable.hs_beacon_ic_media_type_ppt)
                    mediaType.setColorFilter(ContextCompat.getColor(this, R.color.hs_beacon_ppt_attachment))
                }
                attachment.isWebFile -> {
                    mediaType.setImageResource(R.drawable.hs_beacon_ic_media_type_code)
                    mediaType.setColorFilter(ContextCompat.getColor(this, R.color.hs_beacon_attachment_icon))
                }
                attachment.isWord -> {
                    mediaType.setImageResource(R.drawable.hs_beacon_ic_media_type_word)
                    mediaType.setColorFilter(ContextCompat.getColor(this, R.color.hs_beacon_word_attachment))
                }
                attachment.isArchive -> {
                    mediaType.setImageResource(R.drawable.hs_beacon_ic_media_type_zip)
                    mediaType.setColorFilter(ContextCompat.getColor(this, R.color.hs_beacon_attachment_icon))
                }
                attachment.isText -> {
                    mediaType.setImageResource(R.drawable.hs_beacon_ic_media_type_text)
                    mediaType.setColorFilter(ContextCompat.getColor(this, R.color.hs_beacon_attachment_icon))
                }
                else -> mediaType.setImageResource(R.drawable.hs_beacon_ic_media_type_attachment).apply {
                    // The fallback uses the generic attachment icon; apply runs on the Unit result
                    // of setImageResource, so this@with is needed to reach the Context.
                    mediaType.setColorFilter(ContextCompat.getColor(this@with, R.color.hs_beacon_attachment_icon))
                }
            }
        }
    }

}
