/*
 * Page-change listener on the cover pager that keeps the two arrows in line with the page. The
 * last page shows only the previous arrow and a middle page shows both. The first page shows only
 * the next arrow, unless auto-scroll is on or there is at most one page. The cover holder is taken
 * from the first child of the outer pull-zoom list, so this works only while the cover section is
 * that child; otherwise the cast fails and the exception is printed.
 */
package app.home.adapter;

import android.view.View;

import com.zalmefen.connect.customlibs.recyclerviewpager.RecyclerViewSnap;
import com.zalmefen.connect.wlutils.FeatureFlags;

// Shows and animates the cover arrows depending on the current cover page
class SnapAnimationListener implements RecyclerViewSnap.OnPageChangedListener {
    final HomeAdapter2 adapter;

    SnapAnimationListener(final HomeAdapter2 homeAdapter2) {
        super();
        adapter = homeAdapter2;
    }

    @Override
    public void onPageChanged(final int oldPosition, final int newPosition) {
        try {
            final HomeAdapter2.CoverViewHolder coverViewHolder = (HomeAdapter2.CoverViewHolder)adapter.pullZoomRecycler.getRecyclerView().getChildViewHolder(adapter.pullZoomRecycler.getRecyclerView().getChildAt(0));
            // With three pages, page 2 is the last and shows only the previous arrow, page 1 shows
            // both, and page 0 falls through to the first-page handling below.
            if (newPosition > 0) {
                if (newPosition == adapter.recyclerView.getAdapter().getItemCount() - 1) {
                    coverViewHolder.nextArrow.setVisibility(View.GONE);
                    coverViewHolder.prevArrow.setVisibility(View.VISIBLE);
                    coverViewHolder.prevArrow.startAnimation(adapter.fadeIn);
                    coverViewHolder.nextArrow.startAnimation(adapter.fadeOut);
                    return;
                }
                if (newPosition < adapter.recyclerView.getAdapter().getItemCount()) {
                    coverViewHolder.nextArrow.setVisibility(View.VISIBLE);
                    coverViewHolder.prevArrow.setVisibility(View.VISIBLE);
                    coverViewHolder.nextArrow.startAnimation(adapter.fadeIn);
                    coverViewHolder.prevArrow.startAnimation(adapter.fadeIn);
                    return;
                }
                return;
            }
            coverViewHolder.prevArrow.setVisibility(View.GONE);
            if (FeatureFlags.autoScrollCover || adapter.recyclerView.getAdapter().getItemCount() <= 1) {
                coverViewHolder.nextArrow.setVisibility(View.GONE);
            }
            else {
                coverViewHolder.nextArrow.setVisibility(View.VISIBLE);
                coverViewHolder.nextArrow.startAnimation(adapter.fadeIn);
            }
            coverViewHolder.prevArrow.startAnimation(adapter.fadeOut);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
