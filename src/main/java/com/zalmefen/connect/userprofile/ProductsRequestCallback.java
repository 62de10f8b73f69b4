/*
 * Drives ActivityMyProducts' screen through a products request. requestStarted shows the spinner
 * and hides the empty view. A completed response either fills the adapter and expands the groups
 * or shows the empty view. An error shows the empty view only when no items are loaded yet.
 */
package com.zalmefen.connect.userprofile;

import app.api.ApiCallback;

import android.view.View;

import com.android.volley.VolleyError;
import com.zalmefen.connect.models.ModelMyProductsResponse;

class ProductsRequestCallback extends ApiCallback {

	final ActivityMyProducts products;

	ProductsRequestCallback(ActivityMyProducts myProducts) {

		this.products = myProducts;
	}

	@Override
	public void requestCompleted(Object result) {
		// UI updates are skipped once the activity is finishing, but the superclass is still
		// notified.
		if(!products.isFinishing()) {
			if (result instanceof ModelMyProductsResponse) {
				final ModelMyProductsResponse productsResponse = (ModelMyProductsResponse) result;
				// A response with null data or of another type changes neither the list nor the
				// empty view, but still stops the spinner.
				if (productsResponse.getData() != null) {
					if (productsResponse.getData().getProducts() == null || productsResponse.getData().getProducts().size() == 0) {
						products.emptyView.setVisibility(View.VISIBLE);
					} else {
						products.adapter.setItems(productsResponse.getData().getProducts());
						products.expandAllGroups();
					}
				}
			}
			products.refreshLayout.setRefreshing(false);
		}
		super.requestCompleted(result);
	}

	@Override
	public void requestEndedWithError(VolleyError volleyError) {
		if(!products.isFinishing()) {
			products.refreshLayout.setRefreshing(false);
			// Items loaded earlier stay visible after a failed refresh. The empty view appears
			// only when nothing is loaded.
			if (products.adapter == null || products.adapter.getItems() == null || products.adapter.getItems().size() == 0) {
				products.emptyView.setVisibility(View.VISIBLE);
			}
		}
		super.requestEndedWithError(volleyError);
	}

	@Override
	public void requestStarted() {
		super.requestStarted();
		products.refreshLayout.setRefreshing(true);
		products.emptyView.setVisibility(View.GONE);
	}
}
