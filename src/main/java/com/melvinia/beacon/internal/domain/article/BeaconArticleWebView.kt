package com.melvinia.beacon.internal.domain.article

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.webkit.WebView
import android.webkit.WebViewClient
import com.melvinia.beacon.internal.core.model.BeaconArticle

/**
 * Shows an article's HTML with the SDK's style sheet. Every link tapped goes to linkClick instead
 * of opening in the view; loading reports when the page starts and finishes.
 */
internal class BeaconArticleWebView(
    context: Context,
    attrs: AttributeSet?
) : WebView(context, attrs) {

    private val htmlBuilder = ArticleHtmlBuilder()

    fun load(article: BeaconArticle, linkClick: (String) -> Unit, loading: (Boolean) -> Unit) {
        // A new client on each load, so the callbacks belong to the latest article.
        webViewClient = object : WebViewClient() {
            // Returning true keeps the WebView on the article and hands the URL to linkClick.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                linkClick(url)
                return true
            }

            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                loading(true)
            }

            override fun onPageFinished(view: WebView, url: String?) {
                loading(false)
            }
        }
        // A file base lets the page read the style sheet under file:///android_res/
        loadDataWithBaseURL(baseUrl, htmlBuilder.buildHtml(article), "text/html", "utf-8", null)
    }

    companion object {
        /**
         * Raw resources are read under this file base.
         */
        private const val baseUrl = "file:///android_res/raw/"
    }
}
