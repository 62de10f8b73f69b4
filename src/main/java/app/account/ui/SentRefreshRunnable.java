/*
 * Calls the fragment's onRefresh when run, and is used to post the first sent-offers load.
 */
package app.account.ui;

class SentRefreshRunnable implements Runnable {
    final SentOffersFragment fragment;

    SentRefreshRunnable(SentOffersFragment sentOffersFragment) {
        fragment = sentOffersFragment;
    }

    @Override
    public void run() {
        fragment.onRefresh();
    }
}
