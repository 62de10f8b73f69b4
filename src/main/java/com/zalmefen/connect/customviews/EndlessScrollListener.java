package com.zalmefen.connect.customviews;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore while the list scrolls forward with its last visible row near the end.
 * Subclasses override onLoadMore and keep their own in-flight and end-reached flags, since this
 * fires on every such scroll step.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Rows left below the last visible one when the next page is asked for.
     */
    private static final int VISIBLE_THRESHOLD = 5;

    private final LinearLayoutManager layoutManager;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only a forward scroll asks for more rows.
        if (layoutManager == null || (dy <= 0 && dx <= 0)) {
            return;
        }
        int totalItemCount = layoutManager.getItemCount();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        if (totalItemCount > 0 && lastVisible + VISIBLE_THRESHOLD >= totalItemCount) {
            onLoadMore();
        }
    }

    public void onLoadMore() {
    }
}
