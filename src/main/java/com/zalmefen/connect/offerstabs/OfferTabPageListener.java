/*
 * Page-change listener for the offers ViewPager; only selection is handled, and the scroll
 * callbacks are empty.
 */
package com.zalmefen.connect.offerstabs;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.zalmefen.connect.maps.OffersMapController;
import com.zalmefen.connect.models.ModelOffersTab;

class OfferTabPageListener implements ViewPager.OnPageChangeListener {
    final OffersTabFragment fragment;

    OfferTabPageListener(OffersTabFragment offersTabFragment) {
        this.fragment = offersTabFragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // The map controller learns the new tab only while the map container is visible and the
        // position indexes into tabs; position 3 with 3 tabs is skipped.
        if (this.fragment.mapContainer.getVisibility() == View.VISIBLE && this.fragment.tabs != null && this.fragment.tabs.size() > position) {
            OffersMapController.getInstance(this.fragment.getActivity()).setOffersTab((ModelOffersTab) this.fragment.tabs.get(position));
        }

        // Tracking runs on every selection, whether or not the map was updated.
        this.fragment.trackTabSelected(position);
    }
}
