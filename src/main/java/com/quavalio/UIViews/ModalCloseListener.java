package com.quavalio.UIViews;

import android.view.View;

/**
 * Modal Dialog onclick handler for close button
 */
class ModalCloseListener implements View.OnClickListener {

    final ModalDialog dialog;

    ModalCloseListener(ModalDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Any click on the close button dismisses the dialog, whatever the dismissOnClick setting.
     */
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
