/*
 * Displays article search results as clickable list rows. The adapter supplies the row layout and
 * builds an ArticleSearchViewHolder for each row. The shared BaseListAdapter then calls bind with
 * the item and the click callback that was passed to the constructor. bind fills the title and
 * preview and makes the whole row report its article.
 */
package com.melvinia.beacon.internal.domain.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.melvinia.beacon.internal.common.BeaconColours
import com.melvinia.beacon.internal.common.pagination.BaseListAdapter
import com.melvinia.beacon.internal.core.model.BeaconArticleSearch
import com.melvinia.beacon.internal.extensions.bindPreviewText
import com.melvinia.beacon.ui.R

internal class ArticleSearchAdapter(
    itemClick: (BeaconArticleSearch) -> Unit,
    beaconColours: BeaconColours
) : BaseListAdapter<BeaconArticleSearch>(itemClick, false, beaconColours) {

    override fun getItemLayout(): Int = R.layout.hs_beacon_view_search_item

    /**
     * Passing the parent lets the inflated root get its layout params, and false leaves attaching
     * the view to the list itself.
     */
    override fun createViewHolder(parent: ViewGroup): BaseListAdapter.ItemViewHolder<BeaconArticleSearch> {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(getItemLayout(), parent, false)
        return ArticleSearchViewHolder(view)
    }

    internal class ArticleSearchViewHolder(private val view: View) :
        BaseListAdapter.ItemViewHolder<BeaconArticleSearch>(view) {

        /**
         * Both views are looked up once per holder and reused on every bind, so the layout must
         * contain these ids.
         */
        private val titleView: TextView = view.findViewById(R.id.article_title)
        private val previewView: TextView = view.findViewById(R.id.article_preview)

        override fun bind(
            articleSearch: BeaconArticleSearch,
            itemClick: (BeaconArticleSearch) -> Unit
        ) {
            titleView.text = articleSearch.name

            articleSearch.preview.bindPreviewText(previewView)

            // The listener is replaced on every bind, so a recycled row always reports the item it
            // currently shows.
            view.setOnClickListener {
                itemClick(articleSearch)
            }
        }

    }
}
