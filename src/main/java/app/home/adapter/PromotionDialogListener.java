/*
 * Dismiss listener attached by PromotionHolder.showDialog; it keeps the holder, but onDismiss does
 * nothing, so closing the dialog leaves the row unchanged.
 */
package app.home.adapter;

import app.dialog.MessageDialog;

class PromotionDialogListener implements MessageDialog.DismissListener {

    final HomeAdapter.PromotionHolder holder;

    PromotionDialogListener(HomeAdapter.PromotionHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onDismiss() {

    }
}
