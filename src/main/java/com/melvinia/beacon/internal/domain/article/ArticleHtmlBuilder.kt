/*
 * Wraps an article's HTML body in a fixed page whose header sets a device-width viewport and links
 * a stylesheet from the app's raw resources. buildHtml rewrites protocol-relative image sources to
 * https, then points in-page anchors at the article URL, and concatenates header, body and footer.
 */
package com.melvinia.beacon.internal.domain.article

import com.melvinia.beacon.internal.core.model.BeaconArticle

class ArticleHtmlBuilder {

    companion object {
        private val htmlHeader = """<!doctype html>
            <html>
            <head>
            <meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0'>
            <link rel='stylesheet' type='text/css' href='file:///android_res/raw/hs_beacon_article.css'>
            </head>
            <body>
                <div class="c-article-container">
                    <article id="fullArticle">"""

        private val htmlFooter = """</article>
            </div>
            </body>
            </html>"""
    }

    fun buildHtml(article: BeaconArticle): String {
        val articleText = article.text
            .fixProtocolRelativeUrls()
            .prefixAnchorLinks(article.url)

        return htmlHeader + articleText + htmlFooter
    }

    private fun String.fixProtocolRelativeUrls() = replace("src=\"//", "src=\"https://")

    // Points in-page anchors at the article's own URL
    private fun String.prefixAnchorLinks(articleUrl: String) = replace("<a href=\"#", "<a href=\"$articleUrl#")
}
