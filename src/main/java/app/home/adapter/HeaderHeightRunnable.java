/*
 * Posted by HomeAdapter2.bindCategories when there are more than two sections. On run it re-checks
 * the count, then sets the cover pager to the d_270 height and gives the pull-zoom list the same
 * header height so the two agree.
 */
package app.home.adapter;

import android.widget.RelativeLayout;

import com.zalmefen.scbentertainer.R;

// Enlarges the cover header once there are more than two sections
class HeaderHeightRunnable implements Runnable {
    final HomeAdapter2 adapter;

    HeaderHeightRunnable(final HomeAdapter2 homeAdapter2) {
        super();
        adapter = homeAdapter2;
    }

    @Override
    public void run() {
        if ( adapter.getItemCount() > 2 ) {
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)adapter.recyclerView.getLayoutParams();
            layoutParams.height = adapter.activity.getResources().getDimensionPixelOffset(R.dimen.d_270);
            adapter.recyclerView.setLayoutParams(layoutParams);
            adapter.pullZoomRecycler.setHeaderHeight(layoutParams.height);
        }
    }
}
