/*
 * Reports ImageLoader progress for one Activity360ImageDisplay by working directly on its fields.
 * The progress bar shows when loading starts and hides on every outcome. A loaded bitmap goes to
 * panoView as a single mono panorama, and a failed or cancelled load finishes the activity.
 */
package com.zalmefen.connect.utils;

import android.graphics.Bitmap;
import android.view.View;

import com.google.vr.sdk.widgets.pano.VrPanoramaView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageLoadListener implements ImageLoadingListener {
    final Activity360ImageDisplay activity;

    ImageLoadListener(Activity360ImageDisplay activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        VrPanoramaView.Options viewOptions = new VrPanoramaView.Options();
        // TYPE_MONO treats the whole bitmap as one image, not as stacked left-eye and right-eye
        // views.
        viewOptions.inputType = VrPanoramaView.Options.TYPE_MONO;
        activity.panoView.loadImageFromBitmap(loadedImage, viewOptions);


        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {


        activity.progressBar.setVisibility(View.GONE);

        activity.finish();
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {


        activity.progressBar.setVisibility(View.GONE);

        activity.finish();

    }
}
