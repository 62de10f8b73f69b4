package com.zalmefen.connect.offerstabs;

import app.api.NetworkRequests;

/** Cancels the pending requests of the offers tab and reloads it */
class SectionLoggingRunnable implements Runnable {
    final AllOffersFragment offersFragment;

    SectionLoggingRunnable(AllOffersFragment fragment) {
        this.offersFragment = fragment;
    }

    @Override
    public void run() {
        // Requests tagged with the section type are cancelled before reloading so stale responses
        // can't land. Without a tab nothing is cancelled.
        if (offersFragment.offersTab != null)
            NetworkRequests.cancelRequests("" + offersFragment.offersTab.getSection_type());
        offersFragment.reload();
    }
}
