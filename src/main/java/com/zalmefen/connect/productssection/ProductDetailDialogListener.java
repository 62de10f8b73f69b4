/*
 * Confirm callback for the cheers confirmation. Accepting continues to the buy-now page of the
 * owning activity.
 */
package com.zalmefen.connect.productssection;

import app.dialog.ConfirmDialog2;

class ProductDetailDialogListener implements ConfirmDialog2.ConfirmListener {
	private final ActivityProductDetailContainer container;

	ProductDetailDialogListener(ActivityProductDetailContainer activityProductDetailContainer) {
		container = activityProductDetailContainer;
	}

	@Override
    public void onAccept() {
        container.startBuyNow();
    }
}
