package app.home.adapter;

import app.dialog.MessageDialog;

class PromotionDialogListener implements MessageDialog.DismissListener {

    final HomeAdapter.PromotionHolder holder;

    PromotionDialogListener(HomeAdapter.PromotionHolder position) {
        this.holder = position;
    }

    /**
     * Dismissing the promotion dialog triggers no further action.
     */
    @Override
    public void onDismiss() {

    }
}
