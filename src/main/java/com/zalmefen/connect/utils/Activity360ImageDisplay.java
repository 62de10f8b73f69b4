/*
 * Shows a 360-degree panorama fetched from the string extra "url". onCreate binds the layout,
 * hides the panorama widget's buttons and starts loadImage, which asks the shared ImageLoader for
 * the bitmap and passes an ImageLoadListener. That listener works directly on panoView and
 * progressBar, which is why those fields are package-private: it puts the bitmap into panoView, or
 * finishes the activity when loading fails. onNewIntent reloads with a new url, and the lifecycle
 * methods pause, resume and shut down panorama rendering.
 */
package com.zalmefen.connect.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.google.vr.sdk.widgets.pano.VrPanoramaView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zalmefen.scbentertainer.R;

/**
 * Displays a 360 photo loaded from the "url" extra.
 */
public class Activity360ImageDisplay extends Activity {
    VrPanoramaView panoView;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_30_image_view);

        panoView = (VrPanoramaView) findViewById(R.id.pano_view);

        // Only the panorama itself is shown, so the widget's info, fullscreen and stereo buttons
        // are turned off.
        panoView.setInfoButtonEnabled(false);
        panoView.setFullscreenButtonEnabled(false);
        panoView.setStereoModeButtonEnabled(false);

        progressBar=(ProgressBar)findViewById(R.id.progressBar_loading_hero);
        loadImage(getIntent());
        findViewById(R.id.iv_back).setOnClickListener(new BackClickListener(this));
    }



    private void loadImage(Intent intent) {

        // Load the image given by the "url" extra, if any.
        if (intent!=null && intent.getExtras()!=null && intent.getExtras().getString("url")!=null) {

            DisplayImageOptions.Builder builder=new DisplayImageOptions.Builder();
            builder.showImageOnLoading(0);
            builder.cacheInMemory(true);
            builder.resetViewBeforeLoading(true);
            // ImageScaleType.NONE keeps the decoded bitmap at full size instead of scaling it
            // down.
            builder.imageScaleType(ImageScaleType.NONE);
            builder.bitmapConfig(Bitmap.Config.ARGB_8888);
            builder.cacheOnDisk(true);
            builder.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(500));

            DisplayImageOptions options=builder.build();


            // ImageLoader.loadImage returns at once, and the bitmap arrives later through
            // ImageLoadListener. An intent without the extra loads nothing.
            ImageLoader.getInstance().loadImage(intent.getExtras().getString("url"), options, new ImageLoadListener(Activity360ImageDisplay.this));



        }
    }

    @Override
    protected void onDestroy() {
        // Destroy the VrPanoramaView and its underlying resources.
        panoView.shutdown();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes later getIntent calls return this intent rather than the one that first
        // started the activity.
        setIntent(intent);
        // Load the new image.
        loadImage(intent);
    }

    @Override
    protected void onPause() {
        // Rendering is paused before super.onPause and resumed after super.onResume, so it runs
        // only while the activity is in the foreground.
        panoView.pauseRendering();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Resume the 3D rendering.
        super.onResume();
        panoView.resumeRendering();
    }

}
