/*
 * When the outlet map is ready, enables its map toolbar and my-location button, stores the map on
 * the activity, and only then loads the pin image, since drawing the marker needs the map.
 */
package com.zalmefen.connect.maps;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

class MapReadyCallback implements OnMapReadyCallback {
    final ActivityOutletMap activity;

    MapReadyCallback(ActivityOutletMap activity) {
        this.activity = activity;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMap.getUiSettings().setMapToolbarEnabled(true);
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        activity.map = googleMap;
        activity.map.setOnMapClickListener(new MapClickListener(MapReadyCallback.this));
        activity.loadMerchantImage();
    }
}
