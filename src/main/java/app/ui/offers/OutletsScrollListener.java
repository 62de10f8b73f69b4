package app.ui.offers;

import android.support.v7.widget.LinearLayoutManager;

import com.zalmefen.connect.customviews.EndlessScrollListener;

/*
* this class loads more items from the adapter as
* we reach the end of the scrolling*/
class OutletsScrollListener extends EndlessScrollListener {
    final OutletsFragment fragment;

    OutletsScrollListener(OutletsFragment fragment, LinearLayoutManager mLayoutManager) {
        super(mLayoutManager);
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        // These flags stop a page being requested while one is in flight, or after the last page
        // has arrived.
        if (!fragment.loading && (!fragment.endReached)) {
            fragment.loadOutlets();
            fragment.showLoadingFooter();
        }
        super.onLoadMore();
    }
}
