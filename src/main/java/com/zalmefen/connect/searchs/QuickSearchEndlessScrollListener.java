/*
 * Pagination hook for SearchKeywordFragment's list: when the scroll listener asks for more, it
 * fetches the next page and shows the list loader.
 */
package com.zalmefen.connect.searchs;

import android.support.v7.widget.LinearLayoutManager;

import com.zalmefen.connect.customviews.EndlessScrollListener;

class QuickSearchEndlessScrollListener extends EndlessScrollListener {

	final SearchKeywordFragment fragment;
	QuickSearchEndlessScrollListener(SearchKeywordFragment fragment, LinearLayoutManager layoutManager) {
		super(layoutManager);
		this.fragment=fragment;
	}

	@Override
	public void onLoadMore() {
		// isLoading, which QuickSearchRequestListener sets and clears, blocks a second fetch while
		// one is pending; endReached blocks any further fetch once set.
		if(!fragment.isLoading && !fragment.endReached) {
			fragment.fetchOutlets();
			fragment.showAdapterLoader();
		}
		super.onLoadMore();
	}
}
