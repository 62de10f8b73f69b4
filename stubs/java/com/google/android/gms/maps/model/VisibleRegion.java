// Stand-in for Google Maps' VisibleRegion: the bottom corners of the visible map.
package com.google.android.gms.maps.model;

public final class VisibleRegion {
    public final LatLng nearLeft;
    public final LatLng nearRight;

    public VisibleRegion(LatLng nearLeft, LatLng nearRight) {
        this.nearLeft = nearLeft;
        this.nearRight = nearRight;
    }
}
