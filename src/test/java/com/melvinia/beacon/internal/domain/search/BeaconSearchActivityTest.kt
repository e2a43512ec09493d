/*
 * Opens the search screen from a host activity with a query and checks it against the stub
 * server's articles. One test covers results, paging on scroll and opening an article. The other
 * covers the empty state and its link to the contact form. Each test starts and stops the SDK
 * around it.
 */
package com.melvinia.beacon.internal.domain.search

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melvinia.beacon.internal.domain.article.BeaconArticleActivity
import com.melvinia.beacon.internal.domain.conversations.startBeacon
import com.melvinia.beacon.internal.domain.conversations.stopBeacon
import com.melvinia.beacon.internal.domain.message.BeaconSendMessageActivity
import com.melvinia.beacon.ui.R
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class BeaconSearchActivityTest {

    @Before fun start() = startBeacon(null)

    @After fun stop() = stopBeacon()

    private fun open(query: String) = launch<BeaconSearchActivity> { BeaconSearchActivity.start(it, query) }

    /**
     * Counts only rows that hold an article title, and only the rows laid out at that moment, not
     * every adapter item.
     */
    private fun titles(list: RecyclerView) = (0 until list.childCount)
        .mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.article_title)?.text?.toString() }

    @Test
    @Config(qualifiers = "h240dp") // a short screen: the first page fills it, the second comes on scroll
    fun listsTheArticlesFoundLoadsThePageAfterOnScrollAndOpensOne() {
        val activity = open("your")
        val list = activity.findViewById<RecyclerView>(R.id.beacon_search_results)
        waitUntil { list.adapter!!.itemCount == 4 }
        assertEquals("Reset your password", titles(list).first())

        // Scrolling far past the bottom triggers the next page, which raises the count to five.
        list.scrollBy(0, 10_000)
        waitUntil { list.adapter!!.itemCount == 5 }
        // The last page came: scrolling again asks for no more (no load-more row)
        list.scrollBy(0, 10_000)
        // Idling the looper lets any load that the second scroll might start run before the count
        // is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(5, list.adapter!!.itemCount)

        // Back at the top, the rows must be laid out again before the first one can be clicked.
        // The click must start the article screen.
        list.scrollToPosition(0)
        waitUntil { titles(list).isNotEmpty() }
        list.getChildAt(0).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(BeaconArticleActivity::class.java.name, opened.component!!.className)
    }

    @Test
    fun aWordInNoArticleShowsTheEmptyStateWithGetInTouch() {
        val activity = open("refund")
        val message = activity.findViewById<TextView>(R.id.beacon_search_message)
        waitUntil { message.visibility == View.VISIBLE }
        assertTrue(message.text.isNotBlank())
        val getInTouch = activity.findViewById<View>(R.id.beacon_search_get_in_touch)
        assertEquals(View.VISIBLE, getInTouch.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.beacon_search_results).visibility)
        // The get-in-touch button leads to the contact form screen.
        getInTouch.performClick()
        assertEquals(BeaconSendMessageActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
