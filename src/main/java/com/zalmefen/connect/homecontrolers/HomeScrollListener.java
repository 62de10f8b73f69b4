/*
 * Scroll listener on the home list: it swaps the location label for an expanded search view once
 * the first item scrolls away and swaps back when that item returns. It also moves the top item at
 * half speed.
 */
package com.zalmefen.connect.homecontrolers;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class HomeScrollListener extends RecyclerView.OnScrollListener {
    final HomeFragment fragment;

    HomeScrollListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int viewPosition = layoutManager.findFirstVisibleItemPosition();
        // This check runs only when the scroll state changes, not on every pixel scrolled; the
        // visibility conditions make each swap happen once per crossing.
        if (viewPosition > 0 && fragment.locationText.getVisibility() == View.VISIBLE) {
            fragment.searchView.onActionViewExpanded();
            fragment.searchView.clearFocus();
            fragment.locationText.setVisibility(View.GONE);
        } else if (viewPosition == 0 && fragment.locationText.getVisibility() == View.GONE) {
            fragment.searchView.onActionViewCollapsed();
            fragment.locationText.setVisibility(View.VISIBLE);
        }
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        View v = recyclerView.getChildAt(0);
        if (v != null) {
            int adapterPosition = recyclerView.getChildAdapterPosition(v);
            if (adapterPosition == 0) {
                // Offsets the view by half the distance scrolled, in whole pixels: a top of -101
                // gives a translation of 50.
                v.setTranslationY(-v.getTop() / 2);
            }
        }
        super.onScrolled(recyclerView, dx, dy);
    }
}
