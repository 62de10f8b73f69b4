/*
 * Passes the pin image outcome to showOutletMarker: the bitmap on success, or null on failure or
 * cancellation so the default blue icon is used. The marker is drawn whichever way the load ends;
 * a load start does nothing.
 */
package com.zalmefen.connect.maps;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class OutletImageLoadListener implements ImageLoadingListener {
    final ActivityOutletMap activity;

    OutletImageLoadListener(ActivityOutletMap activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        activity.showOutletMarker(loadedImage);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        activity.showOutletMarker(null);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        activity.showOutletMarker(null);
    }
}
