/*
 * Reports whether location can be obtained at all: true when either the network provider or the
 * GPS provider is enabled.
 */
package com.zalmefen.connect.utils;

import android.content.Context;
import android.location.LocationManager;

public class LocationUtils {
    public static boolean isLocationEnabled(Context context) {
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (networkEnabled)
                return true;
            else if (gpsEnabled)
                return true;

        } catch (Exception e) {
            // A missing LocationManager or a provider query that throws is printed and reported as
            // disabled.
            e.printStackTrace();
        }

        return false;
    }
}
