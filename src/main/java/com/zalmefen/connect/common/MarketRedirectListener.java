package com.zalmefen.connect.common;

import app.dialog.ErrorDialog;

/**
 * Dismissing the SSL error dialog sends the user to the app's store listing.
 */
final class MarketRedirectListener implements ErrorDialog.DismissListener {
    @Override
    public void onDismiss() {
        MiscHelper.openPlayStore();
    }
}
