/*
 * Image loading listener that shows an optional progress bar while an image loads and hides it
 * when loading ends, whether it succeeded or failed. When loading starts, it also makes the target
 * view visible and clears its previous image.
 */
package app.home.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * <pre>
 *     ImageLoader listener which shows an optional progress view while loading
 * </pre>
 */
class ProgressImageListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

    final Object owner;
    final ProgressBar progressBar;

    /**
     * The progress bar may be null, in which case only the image view is changed.
     */
    ProgressImageListener(Object owner, ProgressBar progressBar) {
        this.owner = owner;
        this.progressBar = progressBar;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
        // The target view must be an ImageView, because it is cast without a check.
        view.setVisibility(View.VISIBLE);
        ((ImageView) view).setImageResource(0);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (progressBar != null) progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if (progressBar != null) progressBar.setVisibility(View.GONE);
    }
}
