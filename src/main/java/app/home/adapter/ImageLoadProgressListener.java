/*
 * Image-loader callback that shows a progress bar while a picture loads into an ImageView, and
 * hides the bar again when the load completes or fails.
 */
package app.home.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageLoadProgressListener extends SimpleImageLoadingListener {

    final ProductImageHost host;
    final ProgressBar progressBar;

    ImageLoadProgressListener(ProductImageHost host, ProgressBar progressBar) {
        this.host = host;
        this.progressBar = progressBar;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // Makes both the progress bar and the target view visible, then clears the target's
        // current picture. The cast below assumes the loader was given an ImageView.
        progressBar.setVisibility(View.VISIBLE);
        view.setVisibility(View.VISIBLE);
        ((ImageView) view).setImageResource(0);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        progressBar.setVisibility(View.GONE);
    }
}
