/*
 * Checks the generated resource class. One string reads back its text, and the ids of the
 * hs_beacon_ strings, drawables and xml entries match the committed tables.
 */
package com.melvinia.beacon.ui

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ResourceIdsTest {

    @Test
    fun `a string reads through the R class from the resource APK`() {
        assertEquals("There was a problem loading the settings. Please try again later.",
            RuntimeEnvironment.getApplication().getString(R.string.hs_beacon_error_config))
    }

    // Every resource the SDK defines keeps the id the committed id tables give it.
    @Test
    fun `defined resources keep the committed ids`() {
        val pairs = listOf(
            com.dalmedex.help_scout.`R$string`::class.java to R.string::class.java,
            com.dralanix.androidapp.R.drawable::class.java to R.drawable::class.java,
            com.dalmedex.help_scout.`R$xml`::class.java to R.xml::class.java
        )
        var checked = 0
        for ((committed, generated) in pairs) {
            for (field in committed.fields.filter { it.name.startsWith("hs_beacon_") }) {
                // Names found only in the committed table are skipped, so the count below is what
                // catches a lost match.
                val ours = generated.fields.firstOrNull { it.name == field.name } ?: continue
                assertEquals(field.name, field.getInt(null), ours.getInt(null))
                checked++
            }
        }
        // Eighty matched names are expected, so renaming or dropping one fails here even when all
        // the others match.
        assertEquals(80, checked)
    }
}
