/*
 * Answers the share confirmation: on confirm it passes the trimmed email and the offer map to the
 * share dialog's listener, if one is set, then cancels that dialog; declining does nothing.
 */
package app.dialog;

class ShareConfirmListener implements ConfirmDialog.ConfirmListener {
    final ShareOffersDialog shareDialog;

    ShareConfirmListener(ShareOffersDialog shareDialog) {
        this.shareDialog = shareDialog;
    }

    @Override
    public void onConfirm() {
        if (shareDialog.listener != null) {
            shareDialog.listener.onShare(shareDialog.emailField.getText().toString().trim(), shareDialog.offers);
        }

        shareDialog.cancel();
    }

    @Override
    public void onCancel() {
        //Nothing to Do Here Right now

    }
}
