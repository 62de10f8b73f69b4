/*
 * Drives a progress bar from image-loading events. When loading starts, the bar is shown and the
 * target ImageView is cleared. When loading completes or fails, the bar is hidden.
 */
package com.zalmefen.connect.tutorials;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class TutorialImageLoadListener extends SimpleImageLoadingListener {
    final TutorialFragment owner;
    final ProgressBar progressBar;

    TutorialImageLoadListener(TutorialFragment owner, ProgressBar progressBar) {
        this.owner = owner;
        this.progressBar = progressBar;
    }

    @Override
    public void onLoadingStarted(String imageURI, View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            this.progressBar.setVisibility(View.VISIBLE);
            ((ImageView) view).setImageResource(0);
        }
    }

    @Override
    public void onLoadingComplete(String imageURI, View view, Bitmap loadedImage) {
        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadingFailed(String imageURI, View view, FailReason failReason) {
        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.GONE);
        }
    }
}
