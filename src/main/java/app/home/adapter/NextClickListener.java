/*
 * Next-arrow click: scrolls the cover pager smoothly to the item after the last visible one, e.g.
 * from last visible 2 to 3. The pager's layout manager must be a LinearLayoutManager, which
 * CoverViewHolder sets.
 */
package app.home.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

class NextClickListener implements View.OnClickListener {
    final HomeAdapter2 adapter;

    NextClickListener(final HomeAdapter2 homeAdapter2) {
        super();
        adapter = homeAdapter2;
    }

    @Override
    public void onClick(final View view) {
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager)adapter.recyclerView.getLayoutManager();
        adapter.recyclerView.smoothScrollToPosition(linearLayoutManager.findLastVisibleItemPosition() + 1);
    }
}
