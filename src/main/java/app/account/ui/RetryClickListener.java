/*
 * When the retry prompt is accepted, resubmits the entered VIP key with add set to true.
 */
package app.account.ui;

import app.dialog.ConfirmDialog2;

class RetryClickListener implements ConfirmDialog2.ConfirmListener {
    final VipKeyDialog dialog;

    RetryClickListener(VipKeyDialog vipKeyDialog) {
        dialog = vipKeyDialog;
    }

    @Override
    public void onAccept() {
        dialog.submitVipKey(true);
    }
}
