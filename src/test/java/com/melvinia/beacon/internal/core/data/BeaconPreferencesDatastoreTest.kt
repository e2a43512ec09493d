/*
 * Checks that the preferences datastore keeps both what the host sets through the Beacon API and
 * what the SDK stores itself. It also checks that signing in a new user clears what was stored for
 * the previous one. The first test writes through Beacon and the live datastore, then reads
 * everything back through a second datastore built on the same context.
 */
package com.melvinia.beacon.internal.core.data

import com.melvinia.beacon.Beacon
import com.melvinia.beacon.BeaconScreenRequest
import com.melvinia.beacon.internal.core.model.BeaconConfig
import com.melvinia.beacon.model.BeaconScreens
import com.melvinia.beacon.model.PreFilledForm
import com.melvinia.beacon.model.SuggestedArticle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BeaconPreferencesDatastoreTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun `keeps what the host and the SDK set across a new instance`() {
        Beacon.setup(context, "beacon-1")
        Beacon.login("ann@example.org", "Ann", "sig", mapOf("plan" to "pro"))
        Beacon.setScreen(BeaconScreens.ARTICLE_SCREEN, "article-9")
        Beacon.setSuggestedArticles(listOf(SuggestedArticle.SuggestedArticleWithId("a1")))
        val form = PreFilledForm("Ann", "Hi", "Text", mapOf(3 to "x"), listOf("file:///f.pdf"))
        Beacon.setPreFilledForm(form)
        val first = Beacon.datastore()
        first.saveConfig(BeaconConfig(id = "beacon-1"))
        first.storeDraft(form.copy(message = "draft"))

        // A second instance over the same context, used to read back every value stored through
        // the first one.
        val second = BeaconPreferencesDatastore(context)

        assertEquals("beacon-1", second.beaconId)
        assertEquals(first.deviceId, second.deviceId)
        assertEquals("ann@example.org", second.email)
        assertEquals(mapOf("plan" to "pro"), second.currentUser().attributes)
        assertEquals("sig", second.signature)
        assertEquals(BeaconScreenRequest(BeaconScreens.ARTICLE_SCREEN, listOf("article-9")), second.screenRequest)
        assertEquals(listOf(SuggestedArticle.SuggestedArticleWithId("a1")), second.suggestedArticles)
        // The pre-filled form and the draft are kept apart: the form reads back unchanged, while
        // the fallback form carries the draft's message.
        assertEquals(form, second.preFilledForm())
        assertEquals("draft", second.fallbackPreFilledForm().message)
        assertTrue(second.config.isValid())
        assertTrue(second.isCustomerIdentified)
    }

    @Test
    fun `a new user drops what was stored for the previous one`() {
        Beacon.setup(context, "beacon-1")
        val datastore = Beacon.datastore()
        datastore.email = "typed@example.org"
        assertTrue(datastore.shouldStoreEmail())
        datastore.saveConfig(BeaconConfig(id = "beacon-1"))
        // Saving the config records its id as lastUserId, which the login below clears to an empty
        // string.
        assertEquals(datastore.config.id, datastore.lastUserId)

        Beacon.login("bob@example.org")

        assertEquals("", datastore.lastUserId)
        assertEquals("bob@example.org", datastore.email)
        // Once login has set the email, shouldStoreEmail turns false, and logout leaves no email
        // at all.
        assertFalse(datastore.shouldStoreEmail())
        Beacon.logout()
        assertFalse(datastore.hasEmail())
    }
}
