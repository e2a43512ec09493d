/*
 * Pins the output of FileSizeFormatter: 1536 bytes is 1536 / 1024 = 1.5 kB, 10 MiB shows as 10 MB,
 * and zero has no unit.
 */
package com.melvinia.beacon.attachment.io

import org.junit.Assert.assertEquals
import org.junit.Test

class FileSizeFormatterTest {

    @Test
    fun `formats sizes by powers of 1024 and zero without a unit`() {
        val formatter = FileSizeFormatter.instance
        assertEquals("0", formatter.format(0))
        assertEquals("512 B", formatter.format(512))
        assertEquals("1.5 kB", formatter.format(1536))
        assertEquals("10 MB", formatter.format(10L * 1024 * 1024))
    }
}
