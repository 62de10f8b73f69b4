/*
 * Pages the merchants list as the user scrolls. Another load starts only when no request is in
 * flight and the fragment has not marked every merchant as loaded.
 */
package com.zalmefen.connect.productssection;

import android.support.v7.widget.LinearLayoutManager;

import com.zalmefen.connect.customviews.EndlessScrollListener;

class MerchantsScrollListener extends EndlessScrollListener {
	private final ProductMerchantsFragment owner;

	MerchantsScrollListener(ProductMerchantsFragment fragment, LinearLayoutManager layoutManager) {
		super(layoutManager);
		owner = fragment;
	}

	@Override
	public void onLoadMore() {
		super.onLoadMore();
		// Both flags live on the fragment. This check keeps scroll events from firing overlapping
		// requests.
		if (!owner.isLoading && !owner.allMerchantsLoaded) {
            owner.loadMerchants();
        }
	}
}
