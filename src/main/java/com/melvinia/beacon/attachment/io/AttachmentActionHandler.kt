/*
 * Turns attachment actions into view states passed to a caller-supplied reducer. Opening an
 * attachment reports a state straight away. Downloading hands the work to the injected downloader
 * and reports each stage through a callback. Every reducer call also passes the attachment's
 * filename as its second argument.
 */
package com.melvinia.beacon.attachment.io

import com.melvinia.beacon.attachments.Action
import com.melvinia.beacon.attachments.AttachmentAction
import com.melvinia.beacon.attachments.AttachmentsViewState
import java.io.File

internal class AttachmentActionHandler(
    private val downloader: AttachmentDownloader
) {

    fun dispatch(
        action: Action,
        reducer: (AttachmentsViewState, String) -> Unit
    ) {
        // Only these two action types are handled; any other Action makes dispatch do nothing.
        when (action) {
            is AttachmentAction.OpenThreadAttachment -> {
                reportDownloadState(action, reducer)
            }
            is AttachmentAction.DownloadThreadAttachment -> {
                startDownload(action, reducer)
            }
        }
    }

    private fun reportDownloadState(
        action: AttachmentAction.OpenThreadAttachment,
        reducer: (AttachmentsViewState, String) -> Unit
    ) {
        // The `!!` asserts that conversationId and attachment are set; if either is null, a
        // NullPointerException is thrown before the reducer runs.
        reducer(
            AttachmentsViewState.DownloadThreadAttachment(action.conversationId!!, action.attachment!!),
            action.attachment!!.filename
        )
    }

    private fun startDownload(
        action: AttachmentAction.DownloadThreadAttachment,
        reducer: (AttachmentsViewState, String) -> Unit
    ) {
        downloader.download(
            action.cacheDir, action.conversationId, action.attachment,
            AttachmentDownloadCallback(
                reducer,
                action
            )
        )
    }

    /**
     * Bound to a single action, so each download reports states for its own attachment only.
     */
    private class AttachmentDownloadCallback(
        private val reducer: (AttachmentsViewState, String) -> Unit,
        private val action: AttachmentAction.DownloadThreadAttachment
    ) : DownloadListener {
        /**
         * Each stage maps to one state: start gives Downloading, completion gives Downloaded with
         * the file, and an error gives DownloadingError.
         */
        override fun onStart() {
            reducer(
                AttachmentsViewState.DownloadingThreadAttachment(action.attachment),
                action.attachment.filename
            )
        }

        override fun onComplete(downloadedFile: File) {
            reducer(
                AttachmentsViewState.DownloadedThreadAttachment(
                    action.attachment,
                    downloadedFile
                ),
                action.attachment.filename
            )
        }

        override fun onError(throwable: Throwable) {
            reducer(
                AttachmentsViewState.DownloadingError(throwable),
                action.attachment.filename
            )
        }
    }
}
