/*
 * Confirmation callback that dismisses the given KaligoWebDialog when the user answers yes.
 */
package app.dialog;

class  DismissOnCloseListener implements ConfirmDialog4.ConfirmCallback {
    final KaligoWebDialog  owner;

    DismissOnCloseListener(KaligoWebDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onYes() {
        owner.dismiss();
    }
}
