package com.zalmefen.connect.offerstabs;

import android.support.v7.widget.LinearLayoutManager;

import com.zalmefen.connect.customviews.EndlessScrollListener;

/** Loads the next page of offers when the list is scrolled to its end */
class OffersLoadMoreListener extends EndlessScrollListener {
    final AllOffersFragment offersFragment;

    OffersLoadMoreListener(AllOffersFragment fragment, LinearLayoutManager layoutManager) {
        super(layoutManager);
        this.offersFragment = fragment;
    }

    @Override
    public void onLoadMore() {
        // fetch API to get more items
        if (!offersFragment.isBusy && !offersFragment.endReached) {
            offersFragment.fetchOffers();
            offersFragment.showLoadingFooter();
        }
        super.onLoadMore();
    }
}
