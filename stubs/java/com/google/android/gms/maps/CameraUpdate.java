// Stand-in for Google Maps' CameraUpdate: a camera move that the stand-in GoogleMap applies.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    private final CameraPosition position;
    private final LatLng target;
    private final float zoom;

    CameraUpdate(CameraPosition position, LatLng target, float zoom) {
        this.position = position;
        this.target = target;
        this.zoom = zoom;
    }

    /** The camera after this update, starting from current; a target-and-zoom update keeps the tilt. */
    CameraPosition apply(CameraPosition current) {
        if (position != null) return position;
        return new CameraPosition(target, zoom, current.tilt);
    }
}
