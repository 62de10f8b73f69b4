/*
 * Map click listener that hides the offers map controller's info window whenever the map is
 * tapped, whatever the tapped position.
 */
package com.zalmefen.connect.maps;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

class MapClickHider implements GoogleMap.OnMapClickListener {
    final OffersMapController controller;

    MapClickHider(OffersMapController controller) {
        this.controller = controller;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        controller.infoWindowView.setVisibility(View.GONE);
    }
}
