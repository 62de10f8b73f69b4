/*
 * Tapping the middle dialog's close button dismisses that dialog, whatever its dismissOnClick
 * setting.
 */
package com.quavalio.UIViews;

import android.view.View;

/**
 * Onclick handler for close button
 */
class MiddleCloseListener implements View.OnClickListener {

    final MiddleDialog dialog;

    MiddleCloseListener(MiddleDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
