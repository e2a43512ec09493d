/*
 * Wraps an Android DocumentFile, built from either a content URI or a plain File, and reads the
 * name, type and size through it on every access, so no value is cached here.
 */
package com.melvinia.beacon.files.document

import android.content.Context
import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import java.io.File

/**
 * A picked or stored file the SDK attaches: its name, MIME type and size.
 */
class AttachmentFile private constructor(private val documentFile: DocumentFile) {

    val name: String?
        get() = documentFile.name

    val type: String?
        get() = documentFile.type

    fun length(): Long = documentFile.length()

    companion object {
        // Returns null when DocumentFile.fromSingleUri returns null for the URI.
        @JvmStatic
        fun fromContentUri(context: Context, uri: Uri): AttachmentFile? =
            DocumentFile.fromSingleUri(context, uri)?.let { AttachmentFile(it) }

        @JvmStatic
        fun fromFile(file: File): AttachmentFile = AttachmentFile(DocumentFile.fromFile(file))
    }
}
