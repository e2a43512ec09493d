/*
 * Scroll listener that asks for the next page when the last visible row of a linear list comes
 * within the threshold of its end. The loading flag blocks further requests until finishLoading is
 * called, and disable stops requests until reset.
 */
package com.melvinia.beacon.internal.common.pagination;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private final int visibleThreshold = 3;
    private boolean loading;
    private final int startPage = 1;
    private int page = startPage;
    private boolean enabled = true;
    private final LinearLayoutManager layoutManager;

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);

    public final void disable() {
        loading = false;
        enabled = false;
    }

    public final void reset() {
        page = startPage;
        loading = false;
        enabled = true;
    }

    public final void finishLoading() {
        loading = false;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        // With 20 items, last visible row 17 gives 20 > 20, so nothing loads. Row 18 gives 21 >
        // 20, so page goes from 1 to 2 and onLoadMore(2, 20, view) runs. Adapters with three or
        // fewer items never trigger a load.
        if (view.getAdapter() != null && enabled && !loading
                && lastVisibleItemPosition + visibleThreshold > totalItemCount
                && view.getAdapter().getItemCount() > visibleThreshold) {
            page++;
            onLoadMore(page, totalItemCount, view);
            loading = true;
        }
    }

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }
}
