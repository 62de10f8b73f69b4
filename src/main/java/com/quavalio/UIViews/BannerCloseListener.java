/*
 * Closes the banner dialog given at construction when its close button is tapped.
 */
package com.quavalio.UIViews;

import android.view.View;

/**
 * BannerDialog onclick handler for close button
 */
class BannerCloseListener implements View.OnClickListener {

    final BannerDialog dialog;

    BannerCloseListener(BannerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Ignores dismissOnClick, which only governs link taps in the web view.
        dialog.dismiss();
    }
}
