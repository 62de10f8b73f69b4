/*
 * Receives fused-location updates for LocationHelper, unregisters itself on the first result, and
 * forwards the latest fix to handleLocation.
 */
package com.zalmefen.connect.homecontrolers;

import android.location.Location;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

class LocationUpdateCallback extends LocationCallback{
    final LocationHelper owner;
    LocationUpdateCallback(LocationHelper o){this.owner=o;}
    @Override
    public void onLocationResult(LocationResult locationResult){
        // Only a single fix is needed, so stop listening right away
        if( owner.fusedLocationClient != null ){
            owner.fusedLocationClient.removeLocationUpdates(this);
        }
        // A result without a location still ends the updates but forwards nothing, so
        // handleLocation is not called in that case.
        if( locationResult!=null && locationResult.getLastLocation()!=null ){
            Location loc = locationResult.getLastLocation();
            owner.handleLocation(loc);
        }
    }
}
