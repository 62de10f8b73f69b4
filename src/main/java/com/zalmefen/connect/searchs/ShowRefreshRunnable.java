/*
 * Turns on the ActivityAllOffers pull-to-refresh spinner when startRefreshing posts it to the
 * layout.
 */
package com.zalmefen.connect.searchs;

class ShowRefreshRunnable implements Runnable {
    final ActivityAllOffers offers;

    ShowRefreshRunnable(ActivityAllOffers offers) {
        this.offers = offers;
    }

    @Override
    public void run() {
        offers.refreshLayout.setRefreshing(true);
    }
}
