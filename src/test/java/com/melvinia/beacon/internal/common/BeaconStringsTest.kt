/*
 * Checks the order BeaconStrings uses to pick a text: a translated string resource first, then a
 * label set through setLabels, then the SDK's built-in text. A wrapped context whose resources
 * answer every getString with one fixed word plays a translated app. The plain application context
 * gives the untranslated resources.
 */
package com.melvinia.beacon.internal.common

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import com.melvinia.beacon.internal.core.data.BeaconPreferencesDatastore
import com.melvinia.beacon.internal.core.model.Labels
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BeaconStringsTest {

    private val app = RuntimeEnvironment.getApplication()

    /** A context whose string resources are all translated. */
    private val translated = object : ContextWrapper(app) {
        // The three-argument Resources constructor is deprecated, hence the suppression.
        @Suppress("DEPRECATION")
        override fun getResources(): Resources =
            object : Resources(app.assets, app.resources.displayMetrics, app.resources.configuration) {
                override fun getString(id: Int) = "Kontakt"
            }
    }

    private fun strings(context: Context) = BeaconStrings(context, BeaconPreferencesDatastore(app))

    @Test
    fun `a resource wins, then the configured label, then the built-in text`() {
        val labelled = Labels(getInTouch = "Write to us")

        assertEquals("Kontakt", strings(translated).apply { setLabels(labelled) }.getInTouch())
        assertEquals("Write to us", strings(app).apply { setLabels(labelled) }.getInTouch())
        // A label that is only blank does not count, so the built-in text comes back.
        assertEquals("Get in touch", strings(app).apply { setLabels(Labels(getInTouch = " ")) }.getInTouch())
        assertEquals("Hmm…", strings(app).nothingFound())
    }
}
