package app.home.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

class PreviousClickListener implements View.OnClickListener {
    final HomeAdapter2 adapter;

    PreviousClickListener(final HomeAdapter2 homeAdapter2) {
        super();
        adapter = homeAdapter2;
    }

    @Override
    public void onClick(final View view) {
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager)adapter.recyclerView.getLayoutManager();
        // Aims at the page before the first visible one. From page 0 there is no earlier page, so nothing scrolls.
        final int firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
        if (firstVisible > 0) {
            adapter.recyclerView.smoothScrollToPosition(firstVisible - 1);
        }
    }
}
