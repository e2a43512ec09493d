/*
 * Shows a stack of articles as list cards, inflating each card once and reusing it through a
 * ViewHolder stored in the view's tag. getView binds the article at a position and wires close,
 * link and related-article clicks back to the callbacks given to the adapter. It also passes a
 * loading callback that switches the card between a tinted progress bar and the loaded content.
 * Related-article rows are rebuilt on every bind, and the related section is revealed only when
 * loading ends for an article that has related entries. addArticleFirst inserts at position 0,
 * which is the item getTopArticle returns.
 */
package com.melvinia.beacon.internal.domain.article

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.melvinia.beacon.internal.common.BeaconColours
import com.melvinia.beacon.internal.common.BeaconStrings
import com.melvinia.beacon.internal.core.model.BeaconArticle
import com.melvinia.beacon.internal.core.model.BeaconRelatedArticle
import com.melvinia.beacon.internal.extensions.applyBeaconColor
import com.melvinia.beacon.internal.extensions.bindPreviewText
import com.melvinia.beacon.internal.extensions.fadeIn
import com.melvinia.beacon.internal.extensions.hide
import com.melvinia.beacon.internal.extensions.invisible
import com.melvinia.beacon.internal.extensions.show
import com.melvinia.beacon.ui.R

class ArticleAdapter(
    context: Context,
    layoutId: Int = 0,
    private val closeClick: (Int) -> Unit,
    private val linkClick: (String) -> Unit,
    private val relatedArticleClick: (String) -> Unit,
    private val stringResolver: BeaconStrings,
    private val colours: BeaconColours
) : ArrayAdapter<BeaconArticle>(context, layoutId) {

    /**
     * Assumes at least one item, since ArrayAdapter reads position 0 straight from its backing
     * list.
     */
    fun getTopArticle(): BeaconArticle = getItem(0)

    fun removeArticleAt(position: Int) {
        // Removal is by value, so ArrayAdapter drops the first item equal to the one at this
        // position and then notifies the list.
        remove(getItem(position))
    }

    fun addArticleFirst(article: BeaconArticle) {
        insert(article, 0)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val articleItemView: View
        val viewHolder: ViewHolder

        // With no recycled view, a card is inflated and its ViewHolder cached in the tag;
        // otherwise the tag is cast back, so every card passed in must have come from this branch.
        if (convertView == null) {
            articleItemView = LayoutInflater.from(context).inflate(
                R.layout.hs_beacon_view_article_card,
                parent,
                false
            )
            viewHolder = ViewHolder(articleItemView, colours, stringResolver)
            articleItemView.tag = viewHolder

        } else {
            articleItemView = convertView
            viewHolder = convertView.tag as ViewHolder
        }

        val article = getItem(position)
        viewHolder.bind(
            article,
            closeClick = closeClick,
            linkClick = linkClick,
            relatedClick = relatedArticleClick,
            loading = { isLoading ->
                viewHolder.updateLoadingState(isLoading, article.related.isNotEmpty())
            },
            position = position)

        return articleItemView
    }

    /**
     * Child views are looked up once per inflation, so rebinding a recycled card only replaces
     * text, listeners, rows and web content.
     */
    private class ViewHolder(
        view: View,
        private val beaconColours: BeaconColours,
        private val stringResolver: BeaconStrings
    ) {
        private val relatedSectionTitle: TextView = view.findViewById(R.id.related_article_section_title)
        private val titleView: TextView = view.findViewById(R.id.article_title)
        private val closeButton: FloatingActionButton = view.findViewById(R.id.article_close)
        private val loadingView: ProgressBar = view.findViewById(R.id.beacon_content_loading)
        private val articleView: BeaconArticleWebView = view.findViewById(R.id.article_view)

        private val relatedContainer: LinearLayout = view.findViewById(R.id.article_related_container)
        private val relatedDivider: View = view.findViewById(R.id.article_related_divider)

        /**
         * Rows are appended to relatedContainer after the rows of an earlier bind are removed; its
         * first child, the section title, stays.
         */
        private fun addRelatedArticles(
            sectionTitle: String,
            related: List<BeaconRelatedArticle>,
            onRelatedClicked: (String) -> Unit
        ) {
            val inflater = LayoutInflater.from(relatedContainer.context)
            relatedSectionTitle.text = sectionTitle
            // Example: a card last bound with 3 related rows has 4 children, and removeViews(1, 3)
            // leaves only the title; with the title alone the count is 0 and nothing is removed.
            relatedContainer.removeViews(1, relatedContainer.childCount - 1)

            related.forEach { article ->
                val layout = inflater.inflate(R.layout.hs_beacon_view_releated_article_item, relatedContainer, false)

                val titlePreview = layout.findViewById<TextView>(R.id.related_article_title)
                val textPreview = layout.findViewById<TextView>(R.id.related_article_preview)

                titlePreview.text = article.name
                article.preview.bindPreviewText(textPreview)


                // The id is read back from the tag in the listener, so each click reports the id
                // of the row tapped.
                layout.tag = article.id
                layout.setOnClickListener {
                    onRelatedClicked(it.tag as String)
                }
                relatedContainer.addView(layout)
            }
        }

        /**
         * Hides both the container and its divider; only updateLoadingState fades them back in.
         */
        fun hideRelated() {
            relatedContainer.hide()
            relatedDivider.hide()
        }

        fun bind(
            article: BeaconArticle,
            closeClick: (Int) -> Unit,
            linkClick: (String) -> Unit,
            relatedClick: (String) -> Unit,
            loading: (Boolean) -> Unit,
            position: Int
        ) {

            titleView.text = article.name
            // The listener is replaced on each bind, so a recycled card reports the position it
            // currently shows.
            closeButton.setOnClickListener { closeClick(position) }
            articleView.load(article, linkClick, loading)

            // addRelatedArticles fills the rows but changes no visibility; a container hidden
            // earlier appears only through updateLoadingState when loading finishes.
            if (article.related.isEmpty()) {
                hideRelated()
            } else {
                addRelatedArticles(
                    stringResolver.relatedArticles(),
                    article.related,
                    relatedClick
                )
            }
        }

        fun updateLoadingState(isLoading: Boolean, hasRelatedArticles: Boolean) {
            // While loading, the article and related section are hidden and only the progress bar
            // shows; when loading ends, the article fades in, and the divider and rows fade in
            // only if hasRelatedArticles is true.
            if (isLoading) {
                articleView.invisible()
                relatedContainer.hide()
                relatedDivider.hide()

                loadingView.show()
                loadingView.applyBeaconColor(beaconColours)

            } else {
                articleView.fadeIn()
                loadingView.hide()

                if (hasRelatedArticles) {
                    relatedDivider.fadeIn()
                    relatedContainer.fadeIn()
                }
            }
        }
    }
}
