package com.zalmefen.connect.homecontrolers;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Takes one fix from the network provider, then unregisters itself, like LocationUpdateCallback
 * does for the fused client.
 */
class NetworkLocationListener implements LocationListener {
    final LocationHelper owner;

    NetworkLocationListener(LocationHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (owner.locationManager != null) {
            owner.locationManager.removeUpdates(this);
        }
        owner.handleLocation(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
