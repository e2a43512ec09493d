/*
 * Tests the SDK's entry screen: Beacon.open starts BeaconActivity, and the test builds the
 * activity from the intent that was started. The tests cover the docs home with the server's
 * suggestions, routing to the screen chosen through Beacon.setScreen, and suggestions provided by
 * the host. They also cover the error and retry path when the server is unreachable, and the
 * config message when docs and messaging are both disabled. Suggestions are read by laying out the
 * RecyclerView by hand and taking each child's title. The last two tests set up the SDK themselves
 * against their own BeaconStubServer and shut it down in finally.
 */
package com.melvinia.beacon.internal.domain.home

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melvinia.beacon.Beacon
import com.melvinia.beacon.internal.domain.article.BeaconArticleActivity
import com.melvinia.beacon.internal.domain.conversations.startBeacon
import com.melvinia.beacon.internal.domain.conversations.stopBeacon
import com.melvinia.beacon.internal.domain.conversations.waitUntil
import com.melvinia.beacon.internal.domain.message.BeaconSendMessageActivity
import com.melvinia.beacon.internal.domain.search.BeaconSearchActivity
import com.melvinia.beacon.model.BeaconScreens
import com.melvinia.beacon.model.SuggestedArticle
import com.melvinia.beacon.stubs.BeaconStubServer
import com.melvinia.beacon.ui.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BeaconActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = stopBeacon()

    /** Opens the SDK as the host does and runs the screen it starts. */
    private fun open(): BeaconActivity {
        Beacon.open(app)
        // Beacon.open starts an activity on the application, and that intent is taken from the
        // shadow to build the screen.
        return Robolectric.buildActivity(BeaconActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    private fun BeaconActivity.suggestionTitles(): List<String> {
        // Waits for the home content first, since the suggestions appear only after loading.
        waitUntil { findViewById<View>(R.id.beacon_home_content).isShown }
        val list = findViewById<RecyclerView>(R.id.beacon_home_suggestions)
        list.measure(0, 0)
        // Laying the list out at 320 by 2000 pixels makes it create child views for the rows,
        // which are then read in order; rows outside that height are not counted.
        list.layout(0, 0, 320, 2000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.article_title).text.toString() }
    }

    private fun BeaconActivity.opened(): android.content.Intent {
        lateinit var next: android.content.Intent
        // Captures the intent inside the condition, because reading nextStartedActivity removes it
        // from the shadow's queue.
        waitUntil { shadowOf(this).nextStartedActivity?.also { next = it } != null }
        return next
    }

    @Test
    fun `the first screen shows the docs home with the API's suggestions`() {
        // A null email starts the SDK with no logged-in user.
        startBeacon(null)

        val titles = open().suggestionTitles()

        assertEquals(listOf("Reset your password", "Turn on two-step sign-in", "Service status"), titles)
    }

    @Test
    fun `the screen the host asks for opens`() {
        startBeacon(null)

        Beacon.setScreen(BeaconScreens.CONTACT_FORM_SCREEN)
        // Each open() calls Beacon.open again, so each setScreen applies to a new launch.
        assertEquals(BeaconSendMessageActivity::class.java.name, open().opened().component!!.className)
        Beacon.setScreen(BeaconScreens.SEARCH_SCREEN, "password")
        val search = open().opened()
        assertEquals(BeaconSearchActivity::class.java.name, search.component!!.className)
        // The search text is expected among the intent's extra values, under any key.
        assertTrue("password" in search.extras!!.keySet().map { search.extras!!.get(it) })
        Beacon.setScreen(BeaconScreens.ARTICLE_SCREEN, "102")
        assertEquals(BeaconArticleActivity::class.java.name, open().opened().component!!.className)
    }

    @Test
    fun `the host's suggestions replace the API's, at most five valid ones, and one opens its article`() {
        startBeacon(null)
        // The blank id should be dropped and "104", the sixth valid entry, cut by the limit of
        // five; the URL entry shows its own title.
        Beacon.setSuggestedArticles(
            listOf(SuggestedArticle.SuggestedArticleWithId(" ")) +
                listOf("100", "101", "102", "103").map { SuggestedArticle.SuggestedArticleWithId(it) } +
                listOf(SuggestedArticle.SuggestedArticleWithUrl("Status", "https://status.docs.example"),
                    SuggestedArticle.SuggestedArticleWithId("104"))
        )
        val activity = open()

        val titles = activity.suggestionTitles()
        // Child 2 is the third valid suggestion, id 102, titled "Export your invoices".
        activity.findViewById<RecyclerView>(R.id.beacon_home_suggestions).getChildAt(2).performClick()

        assertEquals(listOf("Reset your password", "Turn on two-step sign-in", "Export your invoices",
            "Change the email on your account", "Status"), titles)
        val article = activity.opened()
        assertEquals(BeaconArticleActivity::class.java.name, article.component!!.className)
        assertTrue("102" in article.extras!!.keySet().map { article.extras!!.get(it) })
    }

    @Test
    fun `with the server down the error shows, and retry loads once it is back`() {
        // This test does not use startBeacon, so it stops any running SDK itself.
        stopBeacon()
        val down = BeaconStubServer().start()
        // The server is started only to get a free port: a url ending in ":54321/" loses its slash
        // and gives 54321. Shutting the server down then leaves that address unreachable.
        val port = down.url.substringAfterLast(':').trimEnd('/').toInt()
        down.shutdown()
        Beacon.apiBaseUrl = "http://127.0.0.1:$port/"
        Beacon.setup(app, "stub-beacon-1")
        Beacon.logout()
        val activity = open()
        val retry = activity.findViewById<View>(R.id.beacon_message_retry_button)
        waitUntil { retry.isShown }

        // A new server on the same port makes the same base URL reachable again for the retry.
        val back = BeaconStubServer().start(port)
        try {
            retry.performClick()
            assertEquals(3, activity.suggestionTitles().size)
        } finally {
            back.shutdown()
        }
    }

    @Test
    fun `with messaging and docs disabled the config's message shows`() {
        // This test does not use startBeacon, so it stops any running SDK itself.
        stopBeacon()
        val data = File.createTempFile("beacon-data", ".json").apply {
            // The replacements need the data file to write these keys with exactly one space after
            // the colon; otherwise the text stays unchanged and both flags stay enabled.
            writeText(File(BeaconStubServer.DATA_FILE).readText()
                .replace("\"docsEnabled\": true", "\"docsEnabled\": false")
                .replace("\"messagingEnabled\": true", "\"messagingEnabled\": false"))
        }
        val server = BeaconStubServer(data).start()
        try {
            Beacon.apiBaseUrl = server.url
            Beacon.setup(app, "stub-beacon-1")
            Beacon.logout()
            val activity = open()
            val description = activity.findViewById<TextView>(R.id.beacon_message_description)
            waitUntil { description.isShown }

            // The description must be exactly the config error string.
            assertEquals(app.getString(R.string.hs_beacon_error_config), description.text.toString())
        } finally {
            server.shutdown()
        }
    }
}
