/*
 * Checks how the article web view renders an article. The loaded page links the SDK's style sheet
 * from raw resources, and in-page anchors are rewritten onto the article's own URL. Other links
 * are handed to the callback passed to load.
 */
package com.melvinia.beacon.internal.domain.article

import com.melvinia.beacon.internal.core.model.BeaconArticle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BeaconArticleWebViewTest {

    @Test
    fun `shows the article with the style sheet, anchors on the article's page, and reports links`() {
        val view = BeaconArticleWebView(RuntimeEnvironment.getApplication(), null)
        val links = mutableListOf<String>()
        val article = BeaconArticle("1", "Setup", "<a href=\"#step-2\">Step 2</a>", "https://docs.example/article/1")

        view.load(article, { links += it }, {})

        val page = shadowOf(view).lastLoadDataWithBaseURL.data
        assertTrue(page.contains("href='file:///android_res/raw/hs_beacon_article.css'"))
        assertTrue(page, page.contains("<a href=\"https://docs.example/article/1#step-2\">Step 2</a>"))
        // Returning true means the web view does not navigate itself, so the link only reaches the
        // callback.
        assertTrue(shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, "https://docs.example/article/2"))
        assertEquals(listOf("https://docs.example/article/2"), links)
    }
}
