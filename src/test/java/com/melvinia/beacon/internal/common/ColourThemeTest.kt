/*
 * Checks how ColourTheme derives colours from its primary colour: a darker shade for the dark
 * variant, and a light or dark toolbar text colour chosen by how bright the primary is. Before any
 * primary is set, the theme reports the SDK's default primary colour resource.
 */
package com.melvinia.beacon.internal.common

import android.graphics.Color
import androidx.core.content.ContextCompat
import com.melvinia.beacon.internal.core.data.BeaconPreferencesDatastore
import com.melvinia.beacon.ui.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ColourThemeTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun `derives a darker colour and a readable text colour from the primary colour`() {
        val theme = ColourTheme(context, BeaconPreferencesDatastore(context))
        assertEquals(ContextCompat.getColor(context, R.color.hs_beacon_default_color_primary), theme.primaryColor)

        theme.primaryColor = Color.argb(200, 64, 16, 255)
        // Worked case: each colour channel drops by 30 and clamps at 0, while alpha 200 is kept,
        // so (64, 16, 255) becomes (34, 0, 225).
        assertEquals(Color.argb(200, 34, 0, 225), theme.darkPrimaryColor)
        assertEquals(ContextCompat.getColor(context, R.color.hs_beacon_toolbar_text_light), theme.toolbarTextColor)

        theme.primaryColor = Color.rgb(250, 240, 200)
        assertEquals(ContextCompat.getColor(context, R.color.hs_beacon_toolbar_text_dark), theme.toolbarTextColor)
    }
}
