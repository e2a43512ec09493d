/*
 * Checks the paging support used by the SDK's lists: the adapter's trailing load-more row, and the
 * scroll listener that asks for further pages. One adapter with a bare item view serves both
 * tests. The first test watches removals through a data observer; the second lays out a 100 by 100
 * pixel RecyclerView and feeds the listener scroll events by hand.
 */
package com.melvinia.beacon.internal.common.pagination

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melvinia.beacon.internal.common.ColourTheme
import com.melvinia.beacon.internal.core.data.BeaconPreferencesDatastore
import com.melvinia.beacon.ui.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PaginationTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * createViewHolder builds a bare 100 by 10 pixel view, so the five rows in the scrolling test
     * fill 50 of the list's 100 pixels.
     */
    private val adapter = object : BaseListAdapter<String>({}, false, ColourTheme(context, BeaconPreferencesDatastore(context))) {
        override fun getItemLayout() = R.layout.hs_beacon_view_search_item

        override fun createViewHolder(parent: ViewGroup) = object : ItemViewHolder<String>(
            View(parent.context).apply { layoutParams = RecyclerView.LayoutParams(100, 10) }
        ) {
            override fun bind(item: String, itemClick: (String) -> Unit) = Unit
        }
    }

    @Test
    fun `the load-more row follows the items and is removed from there`() {
        val removed = mutableListOf<Int>()
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                removed += positionStart
            }
        })
        adapter.addItems(listOf("a", "b", "c"))

        adapter.showLoadingMore()
        // With three items the load-more row sits at position 3, right after the last item, and
        // its view type is its layout id.
        assertEquals(R.layout.hs_beacon_view_list_loading_more_item, adapter.getItemViewType(3))
        adapter.hideLoadingMore()

        // Hiding the row removes exactly that one row at position 3, which leaves the item count
        // at 3.
        assertEquals(listOf(3), removed)
        assertEquals(3, adapter.itemCount)
    }

    @Test
    fun `scrolling near the end asks for the pages after the first, one at a time`() {
        val layoutManager = LinearLayoutManager(context)
        val list = RecyclerView(context)
        list.layoutManager = layoutManager
        list.adapter = adapter
        adapter.addItems(listOf("a", "b", "c", "d", "e"))
        list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 100, 100)
        val pages = mutableListOf<Int>()
        val listener = object : EndlessScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                pages += page
            }
        }

        // The first scroll near the end asks for page 2. The second scroll, while that load is
        // still open, asks for nothing.
        listener.onScrolled(list, 0, 10)
        listener.onScrolled(list, 0, 10)
        // Closing the open load lets the next scroll ask for page 3.
        listener.finishLoading()
        listener.onScrolled(list, 0, 10)

        assertEquals(listOf(2, 3), pages)
    }
}
