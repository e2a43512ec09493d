/*
 * Drives the article screen through Robolectric: opening an article, stacking a related one on top
 * and closing back, following links from the web view, and opening an unknown id. The SDK is
 * started with no email before each test and stopped after it. The helpers read the title and find
 * views in whichever page the stack flipper currently shows, and waitUntil waits for the content
 * that loads in the background.
 */
package com.melvinia.beacon.internal.domain.article

import android.view.View
import android.webkit.WebView
import android.widget.AdapterViewFlipper
import android.widget.LinearLayout
import android.widget.TextView
import com.melvinia.beacon.internal.domain.conversations.startBeacon
import com.melvinia.beacon.internal.domain.conversations.stopBeacon
import com.melvinia.beacon.internal.domain.search.launch
import com.melvinia.beacon.internal.domain.search.waitUntil
import com.melvinia.beacon.ui.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BeaconArticleActivityTest {

    @Before fun start() = startBeacon(null)

    @After fun stop() = stopBeacon()

    private fun open(articleId: String) = launch<BeaconArticleActivity> { BeaconArticleActivity.start(it, articleId) }

    private fun BeaconArticleActivity.topTitle(): String? =
        findViewById<AdapterViewFlipper>(R.id.beacon_article_stack).currentView
            ?.findViewById<TextView>(R.id.article_title)?.text?.toString()

    /**
     * Looks the id up only inside the top page, so a view with the same id on a page beneath it is
     * never found.
     */
    private fun BeaconArticleActivity.click(id: Int) =
        findViewById<AdapterViewFlipper>(R.id.beacon_article_stack).currentView.findViewById<View>(id)

    @Test
    fun showsTheArticleWithItsRelatedOnesStacksARelatedOneAndClosesBackToIt() {
        val activity = open("100")
        waitUntil { activity.topTitle() == "Reset your password" }
        val related = activity.click(R.id.article_related_container) as LinearLayout
        // The section title, then one row per related article
        assertEquals(2, related.childCount)
        assertEquals("Turn on two-step sign-in",
            related.getChildAt(1).findViewById<TextView>(R.id.related_article_title).text.toString())

        related.getChildAt(1).performClick()
        waitUntil { activity.topTitle() == "Turn on two-step sign-in" }

        // Each close pops one page. The first close returns to the first article; the second, with
        // nothing left underneath, finishes the activity.
        activity.click(R.id.article_close).performClick()
        waitUntil { activity.topTitle() == "Reset your password" }
        activity.click(R.id.article_close).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aLinkToADocsArticleOpensItOnTopAnyOtherOpensOutside() {
        val activity = open("100")
        waitUntil { activity.topTitle() == "Reset your password" }
        val web = activity.click(R.id.article_view) as WebView
        // The web view client is called directly with a link to a docs article, which opens that
        // article on top of the stack instead of leaving the screen.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://docs.example/article/101-two-step")
        waitUntil { activity.topTitle() == "Turn on two-step sign-in" }

        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://example.org/help")
        // Any other link leaves the SDK, so the test waits for an activity start and checks that
        // it carries the address as its data.
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals("https://example.org/help", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun anUnknownArticleShowsNotFoundAndCloses() {
        val activity = open("999")
        // An unknown id ends the screen by itself and leaves a toast behind.
        waitUntil { activity.isFinishing }
        assertNotNull(ShadowToast.getTextOfLatestToast())
    }
}
