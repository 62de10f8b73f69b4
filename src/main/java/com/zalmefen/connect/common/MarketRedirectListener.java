/*
 * Opens the app's store listing when the error dialog's OK is pressed.
 */
package com.zalmefen.connect.common;

import app.dialog.ErrorDialog;

final class MarketRedirectListener implements ErrorDialog.ErrorOkListener {
    @Override
    public void onOk() {
        MiscHelper.openPlayStore();
    }
}
