/*
 * Checks the output of AsciiBox(5, 7): thirteen lines, diagonal rows of one width, a rule row, a
 * padded text row, and the corners of the crossing pattern.
 */
package com.melvinia.beacon.ascii

import org.junit.Assert.assertEquals
import org.junit.Test

class AsciiBoxTest {

    @Test
    fun `renders a framed banner whose diagonal rows keep one width`() {
        val lines = AsciiBox(5, 7).render("Hi")

        assertEquals(13, lines.size)
        val diagonals = lines.take(5) + lines.takeLast(5)
        // The expected width is 1 + 12 * 8 = 97 characters for every one of the ten diagonal rows.
        assertEquals(setOf(1 + (2 * 5 + 2) * 8), diagonals.map { it.length }.toSet())
        assertEquals("`" + "=".repeat(98), lines[5])
        assertEquals("`" + " ".repeat(48) + "Hi", lines[6])
        assertEquals("` \\        / ", lines[0].take(13))
        assertEquals("`     \\/     ", lines[4].take(13))
        assertEquals("`     /\\     ", lines[8].take(13))
        assertEquals("` /        \\ ", lines[12].take(13))
    }
}
