/*
 * Starts an asynchronous API request for one attachment and relays the request's start and error
 * events to the listener unchanged. On success, it streams the response body into a new temp file
 * and then reports that file. The temp file is created in the folder returned by
 * cleanUpBeaconFolder for the given cache directory.
 */
package com.melvinia.beacon.attachment.io

import com.melvinia.beacon.internal.api.ApiCallback
import com.melvinia.beacon.internal.api.BeaconApi
import com.melvinia.beacon.internal.extensions.cleanUpBeaconFolder
import com.melvinia.beacon.internal.model.BeaconAttachment
import okhttp3.ResponseBody
import okio.buffer
import okio.sink
import java.io.File
import java.io.IOException

internal class AttachmentDownloaderImpl(
    private val apiClient: BeaconApi
) : AttachmentDownloader {
    override fun download(
        cacheDirectory: File,
        conversationId: String,
        attachment: BeaconAttachment,
        callback: DownloadListener
    ) {
        apiClient.downloadAttachmentAsync(conversationId, attachment.id, object : ApiCallback {
            override fun onStart() {
                callback.onStart()
            }

            override fun onSuccess(body: ResponseBody) {
                writeBodyToFile(cacheDirectory, attachment.filename, body, callback)
            }

            override fun onError(throwable: Throwable) {
                callback.onError(throwable)
            }
        })
    }

    internal fun writeBodyToFile(
        fileDir: File,
        filename: String,
        body: ResponseBody,
        callback: DownloadListener
    ) {
        val cleanFolder = fileDir.cleanUpBeaconFolder()
        // Split at the last dot: "a.b.c" gives prefix "a.b" and suffix ".c", while "report" gives
        // suffix "."; a prefix under three characters is padded, as createTempFile requires.
        val nameParts = listOf(filename.substringBeforeLast("."), filename.substringAfterLast(".", ""))

        try {
            // createTempFile inserts generated characters between prefix and suffix, so
            // "report.pdf" becomes a name such as "report" plus digits plus ".pdf", not the exact
            // original.
            val file = File.createTempFile(
                nameParts[0].padEnd(3, '_'),
                ".${nameParts[1]}",
                cleanFolder
            )

            val source = body.source()
            val sink = file.sink().buffer()

            // Reading straight into the sink's own buffer avoids copying; each pass reads at most
            // DEFAULT_BUFFER_SIZE bytes.
            val buffer = sink.buffer
            while (true) {
                val bytesRead = source.read(buffer, DEFAULT_BUFFER_SIZE.toLong())
                if (bytesRead == -1L) break
                // Full segments are written to the file as they fill, so memory stays bounded
                // however large the body is.
                sink.emitCompleteSegments()
            }

            // Writes the last, partly filled segment that emitCompleteSegments leaves behind.
            sink.flush()
            sink.close()
            source.close()
            callback.onComplete(file)
        } catch (ex: IOException) {
            callback.onError(ex)
        }
    }
}
