/*
 * Ties the outlets API request lifecycle to ActivityOutletsSearch. requestStarted sets loading,
 * and both success and error clear it and stop the refresh and list loaders. A successful response
 * reaches onOutletsLoaded only when it is a ModelOutletsApiResult.
 */
package com.zalmefen.connect.searchs;

import app.api.ApiCallback;

import android.view.View;

import com.android.volley.VolleyError;
import com.zalmefen.connect.models.ModelOutletsApiResult;
import com.zalmefen.connect.utils.Logger;

class SearchOutletsRequestListener extends ApiCallback {

	final ActivityOutletsSearch activity;
	SearchOutletsRequestListener(ActivityOutletsSearch activity) {this.activity=activity;}

	@Override
	public void requestCompleted(Object response) {
		// Other response types are ignored but still end the loading state.
		if(response instanceof ModelOutletsApiResult)
			activity.onOutletsLoaded((ModelOutletsApiResult) response);
		activity.loading = false;
		activity.stopRefreshing();
		activity.cancelAdapterLoading();
		Logger.debug("Api", "" + response);
	}

	@Override
	public void requestEndedWithError(VolleyError error) {
		Logger.debug("Api", error.toString() + "a");
		activity.loading = false;
		activity.cancelAdapterLoading();
		activity.stopRefreshing();

		// On error, an empty list shows the no-more-offers view, and a null or non-empty list
		// hides it. The no-outlets view is hidden only when noMoreOffersView exists.
		if(activity.noMoreOffersView!=null) {
			if(activity.items!=null && activity.items.size()==0)
				activity.noMoreOffersView.setVisibility(View.VISIBLE);
			else
				activity.noMoreOffersView.setVisibility(View.GONE);
			activity.noOutletsView.setVisibility(View.GONE);
		}
	}

	@Override
	public void requestStarted() {
		activity.loading = true;
	}
}
