/*
 * Connects a merchants request to ProductMerchantsFragment. It sets the shared isLoading flag that
 * MerchantsScrollListener checks and routes the result or the error back to the fragment.
 */
package com.zalmefen.connect.productssection;

import app.api.ApiCallback;

import com.android.volley.VolleyError;

class MerchantsRequestListener extends ApiCallback {
	private final ProductMerchantsFragment owner;

	MerchantsRequestListener(ProductMerchantsFragment productMerchantsFragment) {
		owner = productMerchantsFragment;
	}

	@Override
	public void requestStarted() {
		owner.isLoading = true;
		owner.toggleLoader();
	}

	@Override
	public void requestCompleted(Object response) {
		owner.isLoading = false;
		owner.onMerchantsLoaded(response);
	}

	@Override
	public void requestEndedWithError(VolleyError error) {
		// The base error handling runs first. The loading flag is then cleared so scrolling can
		// request again, and the empty state and loaders are updated.
		super.requestEndedWithError(error);
		owner.isLoading = false;
		owner.updateEmptyState();
		owner.hideLoaders();
	}
}
