/*
 * Checks that AttachmentUriResolver keeps only file Uris, in input order, and types each
 * attachment by its file name. Two small files are written to the app's files directory, and the
 * https Uri between them is dropped.
 */
package com.melvinia.beacon.attachment.io

import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AttachmentUriResolverTest {

    @Test
    fun `resolves file uris into attachments typed by their names and skips other schemes`() {
        val context = RuntimeEnvironment.getApplication()
        val pdf = File(context.filesDir, "report.pdf").apply { writeText("%PDF-1.4") }
        val gif = File(context.filesDir, "clip.gif").apply { writeText("GIF89a") }
        val uris = listOf(Uri.fromFile(pdf).toString(), "https://example.org/a.png", Uri.fromFile(gif).toString())

        val attachments = AttachmentUriResolver(context).resolveAttachments(uris)

        // originalUri keeps the input string unchanged, so it is compared with the list entries
        // themselves.
        assertEquals(listOf(uris[0], uris[2]), attachments.map { it.originalUri })
        assertEquals("report.pdf", attachments[0].fileName)
        // 8 is the byte length of the text written to report.pdf.
        assertEquals(8L, attachments[0].documentFileCompat.length())
        assertTrue(attachments[0].isPdf)
        assertFalse(attachments[0].isImage)
        // a gif counts as a video, not as an image
        assertTrue(attachments[1].isVideo)
        assertFalse(attachments[1].isImage)
    }
}
