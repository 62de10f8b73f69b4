/*
 * Calls the fragment's onRefresh when run, and is used to post the first received-offers load.
 */
package app.account.ui;

class ReceivedRefreshRunnable implements Runnable {
    final ReceivedOffersFragment fragment;

    ReceivedRefreshRunnable(ReceivedOffersFragment receivedOffersFragment) {
        fragment = receivedOffersFragment;
    }

    @Override
    public void run() {
        fragment.onRefresh();
    }
}
