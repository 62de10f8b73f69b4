/*
 * Pagination hook for ActivityOutletsSearch's list: when the scroll listener asks for more, it
 * fetches the next page of outlets and shows the list loader.
 */
package com.zalmefen.connect.searchs;

import android.support.v7.widget.LinearLayoutManager;

import com.zalmefen.connect.customviews.EndlessScrollListener;

class SearchEndlessScrollListener extends EndlessScrollListener {

	final ActivityOutletsSearch activity;
	SearchEndlessScrollListener(ActivityOutletsSearch activity, LinearLayoutManager layoutManager) {
		super(layoutManager);
		this.activity=activity;
	}

	@Override
	public void onLoadMore() {
		// loading, which SearchOutletsRequestListener sets and clears, blocks overlapping fetches;
		// endReached blocks any further fetch once set.
		if(!activity.loading && !activity.endReached) {
			activity.fetchOutlets();
			activity.showAdapterLoader();
		}
		super.onLoadMore();
	}
}
