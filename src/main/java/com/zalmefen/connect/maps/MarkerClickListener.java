/*
 * On a marker tap, finds the outlet by the marker title, which OutletMarkerHandler sets to the
 * outlet id, then fills and shows the info window. Returning true skips the map's default marker
 * handling.
 */
package com.zalmefen.connect.maps;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

class MarkerClickListener implements GoogleMap.OnMarkerClickListener {
    final OffersMapController controller;

    MarkerClickListener(OffersMapController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        controller.showOutletInfo(controller.getOutletById(marker.getTitle()));
        controller.infoWindowView.setVisibility(View.VISIBLE);
        return true;
    }
}
