package com.melvinia.beacon.internal.domain.conversations

import androidx.core.view.doOnNextLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melvinia.beacon.internal.common.pagination.BaseListAdapter
import com.melvinia.beacon.internal.common.pagination.EndlessScrollListener

/**
 * Pages a list: the first page comes with the screen's content, the next one is asked for when the
 * user scrolls near or to the end, or when a page leaves the list too short to scroll; one request
 * at a time while the last page said there are more. The adapter's loading row shows meanwhile.
 */
internal class PageLoader(
    private val list: RecyclerView,
    private val adapter: BaseListAdapter<*>,
    private val loadPage: (Int) -> Unit
) {
    /**
     * The number of the last page asked for. After the first page it is 1, so next() asks for 2.
     */
    private var page = 1
    private var hasMore = false
    private var loading = false
    /**
     * Keeps showLoadingMore and hideLoadingMore paired on the adapter.
     */
    private var loadingRowShown = false

    private val scrollListener: EndlessScrollListener

    init {
        val layoutManager = LinearLayoutManager(list.context)
        list.layoutManager = layoutManager
        list.adapter = adapter
        scrollListener = object : EndlessScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) = next()
        }
        list.addOnScrollListener(scrollListener)
        // The listener above waits for more rows than a short page holds: the end of the list
        // asks for the next page too.
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // False both at the bottom and when the rows do not fill the list.
                if (!recyclerView.canScrollVertically(1)) next()
            }
        })
    }

    /** The first page is in the adapter. */
    fun firstLoaded(hasMore: Boolean) {
        page = 1
        scrollListener.reset()
        loaded(hasMore)
    }

    /** The request for the next page has started. */
    fun started() {
        // The loading row shows only while a request is pending, and only once per request.
        if (loading && !loadingRowShown) {
            loadingRowShown = true
            adapter.showLoadingMore()
        }
    }

    /** A later page has come: call before adding its items. */
    fun loaded(hasMore: Boolean) {
        hideLoadingRow()
        this.hasMore = hasMore
        loading = false
        scrollListener.finishLoading()
        // Once the new rows are laid out, a list still too short to scroll asks for the following
        // page at once, since no scroll will come.
        list.doOnNextLayout { if (!list.canScrollVertically(1)) next() }
    }

    fun failed() {
        hideLoadingRow()
        page--
        loading = false
        scrollListener.finishLoading()
    }

    private fun next() {
        // Nothing is asked for while a request is pending or after a page that said there are no
        // more.
        if (hasMore && !loading) {
            loading = true
            loadPage(++page)
        }
    }

    private fun hideLoadingRow() {
        if (loadingRowShown) {
            loadingRowShown = false
            adapter.hideLoadingMore()
        }
    }
}
