/*
 * Runnable that calls submitVipKey(false) on the VipKeyDialog it was built with.
 */
package app.account.ui;

class RefreshTask implements Runnable {
    final VipKeyDialog owner;

    RefreshTask(VipKeyDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void run() {
        owner.submitVipKey(false);
    }
}
