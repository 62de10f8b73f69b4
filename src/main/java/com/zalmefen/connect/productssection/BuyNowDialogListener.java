/*
 * Callbacks for the buy-now web dialog. The page loading events are ignored. When the dialog is
 * dismissed, a ProfileSyncThread is started with the application context so the profile is
 * refreshed after a possible purchase.
 */
package com.zalmefen.connect.productssection;

import app.dialog.WebViewDialog;

import com.zalmefen.connect.utils.ProfileSyncThread;
import com.zalmefen.scbentertainer.AppClass;

class BuyNowDialogListener implements WebViewDialog.WebViewDialogListener {
	private final ActivityProductDetailContainer container;

	BuyNowDialogListener(ActivityProductDetailContainer activityProductDetailContainer) {
		container = activityProductDetailContainer;
	}

	@Override
    public void onPageLoading(WebViewDialog webViewDialog) {

    }

    @Override
    public void onPageLoaded(WebViewDialog webViewDialog) {

    }

    @Override
    public void onDismissed() {
        ProfileSyncThread profileSyncThread = new ProfileSyncThread(AppClass.getAppContext(), null);
        profileSyncThread.start();
    }
}
