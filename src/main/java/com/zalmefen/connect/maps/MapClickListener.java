/*
 * Map click listener set on the outlet map by MapReadyCallback; its onMapClick is empty, so map
 * taps do nothing.
 */
package com.zalmefen.connect.maps;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

class MapClickListener implements GoogleMap.OnMapClickListener {
    final MapReadyCallback owner;

    MapClickListener(MapReadyCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onMapClick(LatLng latLng) {
    }
}
