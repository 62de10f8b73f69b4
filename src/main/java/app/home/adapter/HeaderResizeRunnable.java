/*
 * A task run against a HomeAdapter2 host that resizes the host's header only when the list holds
 * exactly two items, so the header takes whatever height the second row leaves inside the
 * pull-zoom container.
 */
package app.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

class HeaderResizeRunnable implements Runnable {

    final HomeAdapter2 host;

    HeaderResizeRunnable(HomeAdapter2 host) {
        this.host = host;
    }

    @Override
    public void run() {
        // With exactly two items, the header fills the space left above the second item
        if (host.getItemCount() == 2) {
            // The row at position 1 must already be laid out, because its item view's height is
            // read directly.
            RecyclerView.ViewHolder viewHolder = host.pullZoomRecycler.getRecyclerView().findViewHolderForAdapterPosition(1);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) host.recyclerView.getLayoutParams();
            // Example: a container of 1200 px and a second row of 400 px give an 800 px header,
            // and that height is also passed to setHeaderHeight so both values agree.
            layoutParams.height = host.pullZoomRecycler.getHeight() - viewHolder.itemView.getHeight();
            host.recyclerView.setLayoutParams(layoutParams);
            host.pullZoomRecycler.setHeaderHeight(layoutParams.height);
        }
    }
}
