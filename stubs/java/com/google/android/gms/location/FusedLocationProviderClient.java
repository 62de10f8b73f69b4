// Stand-in for Play services' FusedLocationProviderClient: the fix comes from the system properties
// stub.location.lat and stub.location.lng; without them there is no fix.
package com.google.android.gms.location;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class FusedLocationProviderClient {
    private final List<LocationCallback> callbacks = new ArrayList<>();

    FusedLocationProviderClient() {
    }

    /** The set fix, or null when stub.location.lat / stub.location.lng are not both set. */
    static Location currentFix() {
        String lat = System.getProperty("stub.location.lat");
        String lng = System.getProperty("stub.location.lng");
        if (lat == null || lng == null) return null;
        Location location = new Location("fused");
        location.setLatitude(Double.parseDouble(lat));
        location.setLongitude(Double.parseDouble(lng));
        location.setTime(System.currentTimeMillis());
        return location;
    }

    public Task<Location> getLastLocation() {
        return new Task<>(currentFix());
    }

    /**
     * Delivers the set fix on the given looper (the main one when null) while the callback is
     * registered; with no fix yet, it looks again each second, as a provider waits for one.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        callbacks.add(callback);
        final Handler handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!callbacks.contains(callback)) return;
                Location fix = currentFix();
                if (fix != null) callback.onLocationResult(new LocationResult(fix));
                else handler.postDelayed(this, 1000);
            }
        });
        return new Task<>(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        callbacks.remove(callback);
        return new Task<>(null);
    }
}
