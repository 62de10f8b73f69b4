/*
 * Auto-scroll callback, created only when autoScrollCover is on and passed to the cover adapter.
 * Each onDone moves the cover pager smoothly to the item after the last visible one.
 */
package app.home.adapter;

import android.support.v7.widget.LinearLayoutManager;

import app.callbacks.VoidCallback;

class ScrollNextListener implements VoidCallback {
    final HomeAdapter2 adapter;

    ScrollNextListener(final HomeAdapter2 homeAdapter2) {
        super();
        adapter = homeAdapter2;
    }

    @Override
    public void onDone() {
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager)adapter.recyclerView.getLayoutManager();
        adapter.recyclerView.smoothScrollToPosition(linearLayoutManager.findLastVisibleItemPosition() + 1);
    }
}
