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
        // Aims at the page before the first visible one. From page 0 the target is -1.
        adapter.recyclerView.smoothScrollToPosition(linearLayoutManager.findFirstVisibleItemPosition() - 1);
    }
}
