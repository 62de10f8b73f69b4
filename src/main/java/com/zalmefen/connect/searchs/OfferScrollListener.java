/*
 * Loads the next ActivityAllOffers page when the scroll listener it extends calls onLoadMore.
 */
package com.zalmefen.connect.searchs;

import android.support.v7.widget.LinearLayoutManager;

import com.zalmefen.connect.customviews.EndlessScrollListener;

class OfferScrollListener extends EndlessScrollListener {
    final ActivityAllOffers offers;

    OfferScrollListener(ActivityAllOffers offers, LinearLayoutManager layoutManager) {
        super(layoutManager);
        this.offers = offers;
    }

    @Override
    public void onLoadMore() {
        // Skips the request while one is running or after a short page has set endReached.
        if (!offers.loading && !offers.endReached) {
            offers.loadOffers();

            offers.showAdapterLoader();
        }

        super.onLoadMore();
    }
}
