package com.melvinia.beacon.attachment.io

import android.net.Uri
import com.melvinia.beacon.internal.api.BeaconApi
import com.melvinia.beacon.files.document.AttachmentFile
import com.melvinia.beacon.attachments.Attachment
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CancellationException

/**
 * Uploads a list of attachments and returns the blob id the API gives for each.
 */
internal class AttachmentUploadUseCase(
    private val apiClient: BeaconApi
) {

    /**
     * Uploads run one at a time in list order, so the returned blob ids line up with the
     * attachments. The first failure stops the loop, and any Throwable but cancellation is
     * rethrown as AttachmentException for that attachment.
     */
    @Throws(IOException::class)
    suspend fun uploadAttachments(attachments: List<Attachment>): List<String> {
        val blobIds = mutableListOf<String>()
        attachments.forEach {
            val uri = Uri.parse(it.originalUri)
            val requestBody = createRequestBody(uri, it.documentFileCompat)
            // The part is named "file" and carries the attachment's file name.
            val multiPartFile = MultipartBody.Part.createFormData("file", it.fileName, requestBody)

            try {
                val result = apiClient.uploadAttachment(
                    it,
                    multiPartFile
                )

                // Added only after a successful call, so ids and attachments stay in step.
                blobIds.add(result)
            } catch (ex: CancellationException) {
                // Rethrown unchanged so cancelling the coroutine still cancels the caller.
                throw ex
            } catch (ex: Throwable) {
                throw AttachmentException(it)
            }
        }
        // An empty list makes no call and returns an empty list.
        return blobIds
    }

    /**
     * The content is read from the file at the Uri's path, so the Uri must point at a local file
     * path.
     */
    private fun createRequestBody(uri: Uri, documentFile: AttachmentFile): RequestBody {
        val file = File(
            uri.path
        )

        // With no type, or one that does not parse, the body has no media type.
        return file.asRequestBody(
            documentFile.type?.toMediaTypeOrNull()
        )
    }
}
