/*
 * Checks the repository's config cache. A fetch within 60 seconds reuses the last config, while an
 * older cache or a newly signed-in user fetches again, and each fetch applies the config's display
 * colour to the theme. A dynamic proxy implements the API, counting fetchConfig calls and
 * returning null for every other method.
 */
package com.melvinia.beacon.internal.data

import android.graphics.Color
import com.melvinia.beacon.Beacon
import com.melvinia.beacon.internal.api.BeaconApi
import com.melvinia.beacon.internal.common.BeaconStrings
import com.melvinia.beacon.internal.common.ColourTheme
import com.melvinia.beacon.internal.core.model.BeaconConfig
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.threeten.bp.LocalDateTime
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class BeaconInternalRepositoryTest {

    @Test
    fun `keeps the config 60 s and fetches it again for a new user`() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        Beacon.setup(context, "beacon-1")
        var fetches = 0
        val api = Proxy.newProxyInstance(BeaconApi::class.java.classLoader, arrayOf(BeaconApi::class.java)) { _, method, _ ->
            if (method.name == "fetchConfig") {
                fetches++
                BeaconConfig(id = "beacon-1", display = BeaconConfig.Display("#32a8d9"))
            } else null
        } as BeaconApi
        val datastore = Beacon.datastore()
        val colours = ColourTheme(context, datastore)
        val repository = BeaconInternalRepository(api, datastore, colours, BeaconStrings(context, datastore))

        repository.fetchBeaconConfig()
        repository.fetchBeaconConfig()
        assertEquals(1, fetches)
        assertEquals(Color.parseColor("#32a8d9"), colours.primaryColor)

        // Moves the private fetch time back 61 seconds by reflection, one second past the
        // 60-second window, instead of waiting.
        BeaconInternalRepository::class.java.getDeclaredField("configFetchedAt").apply { isAccessible = true }
            .set(repository, LocalDateTime.now().minusSeconds(61))
        repository.fetchBeaconConfig()
        assertEquals(2, fetches)

        // Signing in another user makes the next fetch go to the API even though the cached config
        // is still within its 60 seconds.
        Beacon.login("bob@example.org")
        repository.fetchBeaconConfig()
        assertEquals(3, fetches)
    }
}
