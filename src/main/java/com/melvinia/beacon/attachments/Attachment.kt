/*
 * Holds a picked file's original URI as a string plus its file handle, and sorts the file into
 * kinds by extension. The Factory builds one from a HandledAttachment. Each is* flag rebuilds
 * fileName from the file handle and checks it against one private extension list through
 * isExtensionValid. Nothing is cached, and the flags do not rule each other out, so one file can
 * report more than one kind.
 */
package com.melvinia.beacon.attachments

import com.melvinia.beacon.files.document.AttachmentFile
import com.melvinia.beacon.internal.extensions.HandledAttachment
import com.melvinia.beacon.internal.extensions.isExtensionValid
import com.melvinia.beacon.internal.extensions.nameWithExtension

internal data class Attachment(
  val originalUri: String,
  val documentFileCompat: AttachmentFile
) {

  companion object Factory {
    /**
     * The URI is turned into a string with toString here, so data-class equality compares that
     * string and not the URI object.
     */
    internal fun create(handledAttachment: HandledAttachment) = Attachment(
        handledAttachment.originalUri.toString(),
        handledAttachment.docFile
    )

    private val SPREADSHEET_EXTENSIONS = listOf("xls", "xlsm", "xlsx")
    private val PDF_EXTENSIONS = listOf("pdf")
    private val IMAGE_EXTENSIONS = listOf("png", "jpeg", "jpg", "bmp")
    private val WEB_EXTENSIONS = listOf(
        "asp",
        "aspx",
        "axd",
        "asx",
        "asmx",
        "ashx",
        "c",
        "cpp",
        "css",
        "cfm",
        "yaws",
        "swf",
        "h",
        "html",
        "htm",
        "xhtml",
        "jhtml",
        "jsp",
        "jspx",
        "wss",
        "do",
        "action",
        "js",
        "pl",
        "php",
        "php4",
        "php4",
        "phtml",
        "py",
        "rb",
        "rhtml",
        "shtml",
        "xml",
        "rss",
        "svg",
        "cgi",
        "dll",
        "sh",
        "swift",
        "vb",
        "cs",
        "class",
        "java"
    )
    private val AUDIO_EXTENSIONS = listOf(
        "aif",
        "cda",
        "mid",
        "midi",
        "mp3",
        "mpa",
        "ogg",
        "wav",
        "wma",
        "wpl"
    )
    private val ARCHIVE_EXTENSIONS = listOf("zip", "tgz", "rar", "7z")
    private val WORD_EXTENSIONS = listOf("doc", "docx")
    private val TEXT_EXTENSIONS = listOf("txt")
    private val PRESENTATION_EXTENSIONS = listOf("ppt", "pptx")
    /**
     * "ogg" is also in AUDIO_EXTENSIONS, so a file named clip.ogg reports both isAudio and isVideo
     * as true. "gif" is in this list and not in IMAGE_EXTENSIONS.
     */
    private val VIDEO_EXTENSIONS = listOf(
        "flv",
        "mov",
        "ogg",
        "ogv",
        "gif",
        "avi",
        "wmv",
        "mp4",
        "mpg",
        "mpeg",
        "3gp"
    )
  }

  /**
   * Recomputed on every read from documentFileCompat. Each is* flag reads it again, so a change in
   * the file's name shows up in later checks.
   */
  val fileName: String
    get() = nameWithExtension(documentFileCompat)

  val isAudio: Boolean
    get() = isExtensionValid(fileName, AUDIO_EXTENSIONS)

  val isWebFile: Boolean
    get() = isExtensionValid(fileName, WEB_EXTENSIONS)

  val isArchive: Boolean
    get() = isExtensionValid(fileName, ARCHIVE_EXTENSIONS)

  val isSpreadsheet: Boolean
    get() = isExtensionValid(fileName, SPREADSHEET_EXTENSIONS)

  val isImage: Boolean
    get() = isExtensionValid(fileName, IMAGE_EXTENSIONS)

  val isPresentation: Boolean
    get() = isExtensionValid(fileName, PRESENTATION_EXTENSIONS)

  val isPdf: Boolean
    get() = isExtensionValid(fileName, PDF_EXTENSIONS)

  val isText: Boolean
    get() = isExtensionValid(fileName, TEXT_EXTENSIONS)

  val isVideo: Boolean
    get() = isExtensionValid(fileName, VIDEO_EXTENSIONS)

  val isWord: Boolean
    get() = isExtensionValid(fileName, WORD_EXTENSIONS)
}
