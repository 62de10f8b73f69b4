/*
 * Pull-to-refresh handler: it shows the spinner and asks the fragment to reload, and
 * RedemptionHistoryCallback turns the spinner off when the request ends.
 */
package app.account.ui;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final RedemptionHistoryFragment owner;

    RefreshListener(RedemptionHistoryFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onRefresh() {
        owner.refreshLayout.setRefreshing(true);
        owner.loadHistory();
    }
}
