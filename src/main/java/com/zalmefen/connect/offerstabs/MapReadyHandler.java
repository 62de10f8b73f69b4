/*
 * Runs once the map is ready, pointing the shared OffersMapController at the fragment's current
 * category and tab. It then initialises that controller with the marker view, the pin progress bar
 * and any selected filters. Finally it shows the map and hides the offers pager, using a circular
 * reveal on Lollipop and later and an immediate switch on older versions.
 */
package com.zalmefen.connect.offerstabs;

import android.animation.Animator;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.ProgressBar;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.zalmefen.connect.maps.OffersMapController;
import com.zalmefen.connect.models.ModelFilterOptionsItem;
import com.zalmefen.connect.models.ModelOffersTab;

import java.util.List;

class MapReadyHandler implements OnMapReadyCallback {
    final OffersTabFragment fragment;

    MapReadyHandler(final OffersTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {

        // The current pager index is checked against the tab count before the tab is read, so an
        // empty or short list skips setting the filter.
        if (fragment.tabs != null && fragment.tabs.size() > fragment.viewPager.getCurrentItem()) {
            OffersMapController.getInstance(fragment.getActivity()).setFilter(fragment.category, (ModelOffersTab) fragment.tabs.get(fragment.viewPager.getCurrentItem()));
        }

        OffersMapController mapController;
        View markerIncluder;
        ProgressBar pinLoadProgress;
        List<ModelFilterOptionsItem> filters;

        // Both branches differ only in the filters. Without a presenter, the controller is
        // initialised with null filters.
        if (fragment.offersPresenter != null) {
            mapController = OffersMapController.getInstance(fragment.getActivity());
            markerIncluder = fragment.markerIncluder;
            pinLoadProgress = fragment.pinsLoading;
            filters = fragment.offersPresenter.getSelectedItems();
        } else {
            mapController = OffersMapController.getInstance(fragment.getActivity());
            markerIncluder = fragment.markerIncluder;
            pinLoadProgress = fragment.pinsLoading;
            filters = null;
        }

        mapController.initialize(googleMap, markerIncluder, pinLoadProgress, filters);

        // reveal the map with a circular animation from the centre of its parent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The reveal is centred on the parent and grows to its larger side. For a 1080x1920
            // parent, the centre is (540, 960) and the radius is 1920, which exceeds the roughly
            // 1101 px distance to a corner, so the whole view is covered.
            final View revealView = (View) fragment.mapContainer.getParent();
            final int revealCentreX = revealView.getWidth() / 2;
            final int revealCentreY = revealView.getHeight() / 2;
            final int finalRadius = Math.max(revealView.getWidth(), revealView.getHeight());
            final Animator anim = ViewAnimationUtils.createCircularReveal(fragment.mapContainer, revealCentreX, revealCentreY, 0, finalRadius);
            anim.addListener(new RevealAnimationListener(this));
            // The container is made visible before the animation starts so the reveal can be seen.
            // The pager stays visible, and the toggle disabled, until RevealAnimationListener
            // handles the end of the animation.
            fragment.mapContainer.setVisibility(View.VISIBLE);
            fragment.mapLoading.setVisibility(View.GONE);
            anim.setDuration(1000).start();

        } else {
            // Without the animation, the views switch at once and the toggle is re-enabled
            // immediately.
            fragment.mapContainer.setVisibility(View.VISIBLE);
            fragment.viewPager.setVisibility(View.GONE);
            fragment.mapLoading.setVisibility(View.GONE);
            fragment.mapToggle.setEnabled(true);

        }
    }
}
