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

    /** A context whose string resources are all blank, as an untranslated label would be. */
    private val blankResources = object : ContextWrapper(app) {
        @Suppress("DEPRECATION")
        override fun getResources(): Resources =
            object : Resources(app.assets, app.resources.displayMetrics, app.resources.configuration) {
                override fun getString(id: Int) = " "
            }
    }

    private fun strings(context: Context) = BeaconStrings(context, BeaconPreferencesDatastore(app))

    @Test
    fun `a resource wins, then the configured label, then the built-in text`() {
        val labelled = Labels(getInTouch = "Write to us")

        assertEquals(app.getString(com.melvinia.beacon.ui.R.string.hs_beacon_get_in_touch),
            strings(app).apply { setLabels(labelled) }.getInTouch())
        assertEquals("Write to us", strings(blankResources).apply { setLabels(labelled) }.getInTouch())
        assertEquals("Get in touch", strings(blankResources).apply { setLabels(Labels(getInTouch = " ")) }.getInTouch())
        assertEquals("Hmm…", strings(blankResources).nothingFound())
    }
}
