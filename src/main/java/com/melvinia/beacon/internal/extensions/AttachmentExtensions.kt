package com.melvinia.beacon.internal.extensions

import android.app.Activity
import android.net.Uri
import android.webkit.MimeTypeMap
import com.melvinia.beacon.attachments.Attachment
import com.melvinia.beacon.files.document.AttachmentFile
import com.melvinia.beacon.internal.common.BeaconStrings
import java.io.File
import java.io.IOException

private const val BEACON_FOLDER = "hs_beacon_attachments"
internal const val MAX_ATTACHMENT_SIZE = 10L * 1024 * 1024

/**
 * A picked file, copied into the SDK's folder: originalUri is the copy's file Uri.
 */
data class HandledAttachment(val originalUri: Uri, val docFile: AttachmentFile)

fun Uri.isContentScheme(): Boolean = scheme == "content"

fun Uri.isFileScheme(): Boolean = scheme == "file"

/**
 * True when the name's extension, in any case, is one of extensions (given without the dot).
 */
fun isExtensionValid(name: String, extensions: List<String>): Boolean =
    name.substringAfterLast('.', "").lowercase() in extensions

/**
 * The file's name, with the extension of its MIME type added when the name has none.
 */
fun nameWithExtension(file: AttachmentFile): String {
    val name = file.name ?: ""
    if (name.contains('.')) return name
    // A name that already has a dot anywhere is kept. "invoice" of type application/pdf becomes
    // "invoice.pdf", and with no known extension the name stays as it is.
    val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(file.type) ?: return name
    return "$name.$extension"
}

/**
 * Empties the SDK's attachments folder under this directory and returns it, ready for new files.
 */
fun File.cleanUpBeaconFolder(): File =
    File(this, BEACON_FOLDER).apply {
        deleteRecursively()
        // Everything under the folder is deleted first. mkdirs then leaves an empty folder.
        mkdirs()
    }

/**
 * Copies the picked file into the SDK's folder, so it can be uploaded and opened from there,
 * unless it is too large or of a type the SDK does not attach; onNotify gets the reason then.
 */
internal fun Activity.handleAttachment(
    uri: Uri?,
    onAttachmentAdded: (HandledAttachment) -> Unit,
    onNotify: (String) -> Unit,
    stringResolver: BeaconStrings
) {
    // File Uris are read from their path and any other scheme through the content resolver. A null
    // Uri, or a source that cannot be read, reports the general attachment error.
    val source = uri?.let {
        if (it.isFileScheme()) AttachmentFile.fromFile(File(it.path!!)) else AttachmentFile.fromContentUri(this, it)
    }
    if (source == null) {
        onNotify(stringResolver.attachmentErrorText())
        return
    }
    val name = nameWithExtension(source)
    when {
        // The limit is 10 × 1024 × 1024 = 10,485,760 bytes. A file of exactly that size is
        // accepted.
        source.length() > MAX_ATTACHMENT_SIZE -> onNotify(stringResolver.attachmentSizeErrorText())
        !Attachment(uri.toString(), source).isKnownType() ->
            onNotify(stringResolver.invalidAttachmentExtension(name.substringAfterLast('.', "")))
        else -> try {
            // The copy takes the attachment's name, so a second file with the same name overwrites
            // the first copy.
            val copy = File(File(filesDir, BEACON_FOLDER).apply { mkdirs() }, name)
            contentResolver.openInputStream(uri)!!.use { input ->
                copy.outputStream().use { input.copyTo(it) }
            }
            onAttachmentAdded(HandledAttachment(Uri.fromFile(copy), AttachmentFile.fromFile(copy)))
        } catch (e: IOException) {
            onNotify(stringResolver.attachmentErrorText())
        }
    }
}

private fun Attachment.isKnownType(): Boolean =
    isAudio || isWebFile || isArchive || isSpreadsheet || isImage || isPresentation || isPdf ||
        isText || isVideo || isWord
