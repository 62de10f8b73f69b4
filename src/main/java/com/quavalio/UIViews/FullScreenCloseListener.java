/*
 * Dismisses the full-screen dialog given at construction when its close button is tapped.
 */
package com.quavalio.UIViews;

import android.view.View;

/**
 * FullScreenDialog onclick handler for close button
 */
class FullScreenCloseListener implements View.OnClickListener {

    final FullScreenDialog dialog;

    FullScreenCloseListener(FullScreenDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Runs whatever dismissOnClick is set to.
        dialog.dismiss();
    }
}
