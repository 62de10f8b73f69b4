/*
 * Passes the location from a successful Play Services location task to
 * LocationHelper.handleLocation as received, which may be null.
 */
package com.zalmefen.connect.homecontrolers;

import android.location.Location;

import com.google.android.gms.tasks.OnSuccessListener;

class LocationSuccessListener implements OnSuccessListener<Location>{
    final LocationHelper owner;
    LocationSuccessListener(LocationHelper o){this.owner=o;}
    @Override
    public void onSuccess(Location location){
        owner.handleLocation(location);
    }
}
