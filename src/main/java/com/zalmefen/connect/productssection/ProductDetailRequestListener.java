/*
 * Handles the product detail request for a ProductDetailFragment. A successful response is cast to
 * the detail response type and its data is handed to the fragment. An error response hides the
 * progress bar and shows the no-product view. The views are null-checked because they exist only
 * after the fragment has bound them.
 */
package com.zalmefen.connect.productssection;

import app.api.ApiCallback;

import android.view.View;

import com.zalmefen.connect.models.ModelErrorResponce;
import com.zalmefen.connect.models.ModelProductDetailResponce;

class ProductDetailRequestListener extends ApiCallback {
	private final ProductDetailFragment fragment;

	ProductDetailRequestListener(ProductDetailFragment productDetailFragment) {
		this.fragment = productDetailFragment;
	}

	@Override
    public void requestCompleted(Object responseObj) {
        // A null response skips rendering but still hides the progress bar below, so the spinner
        // never stays visible.
        if (responseObj != null) {
            ModelProductDetailResponce responce = (ModelProductDetailResponce) responseObj;
            fragment.showProductDetails(responce.getData());
        }
        if (fragment.progressBar != null) {
            fragment.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void requestEndedWithErrorResponce(ModelErrorResponce errorResponce) {
        // The progress bar is hidden and the no-product view shown, and the list keeps whatever it
        // held before.
        if (fragment.progressBar != null) {
            fragment.progressBar.setVisibility(View.GONE);
        }
        if (fragment.noProductView != null) {
            fragment.noProductView.setVisibility(View.VISIBLE);
        }
    }
}
