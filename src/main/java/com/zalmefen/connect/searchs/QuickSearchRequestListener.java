/*
 * Ties the outlets API request lifecycle to SearchKeywordFragment's state. isLoading is set when
 * the request starts and cleared on success or error, and both outcomes hide the list loader and
 * the refresh indicator.
 */
package com.zalmefen.connect.searchs;

import app.api.ApiCallback;

import com.android.volley.VolleyError;
import com.zalmefen.connect.models.ModelOutletsApiResult;

class QuickSearchRequestListener extends ApiCallback {

	final SearchKeywordFragment fragment;
	QuickSearchRequestListener(SearchKeywordFragment fragment) {this.fragment=fragment;}

	@Override
	public void requestCompleted(Object response) {
		ModelOutletsApiResult apiResult = (ModelOutletsApiResult) response;
		// Only a successful response hands data to the fragment; the cast is unchecked.
		fragment.onOutletsLoaded(apiResult);
		fragment.isLoading = false;
		fragment.hideAdapterLoader();
		fragment.hideRefresh();
	}

	@Override
	public void requestEndedWithError(VolleyError error) {
		// On error no data is passed on, so the list keeps its current items.
		fragment.isLoading = false;
		fragment.hideAdapterLoader();
		fragment.hideRefresh();
	}

	@Override
	public void requestStarted() {
		fragment.isLoading = true;
	}
}
