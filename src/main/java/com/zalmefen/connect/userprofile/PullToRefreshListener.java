/*
 * Forwards a swipe-to-refresh gesture to the owning fragment's loadData.
 */
package com.zalmefen.connect.userprofile;

import android.support.v4.widget.SwipeRefreshLayout;

class PullToRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final SavingsBreakdownFragment owner;

    PullToRefreshListener(SavingsBreakdownFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.loadData();
    }
}
