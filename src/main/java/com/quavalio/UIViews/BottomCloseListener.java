/*
 * Dismisses the bottom dialog given at construction when the close button wired up in its
 * initViews is tapped.
 */
package com.quavalio.UIViews;

import android.view.View;

/**
 * BottomDialog onclick handler for close button
 */
class BottomCloseListener implements View.OnClickListener {

    final BottomDialog dialog;

    BottomCloseListener(BottomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
