/*
 * Image loading listener that makes the target view visible when a load starts and clears its
 * current image, so a recycled view shows nothing until the new bitmap arrives. Completion and
 * failure change nothing.
 */
package app.home.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * <pre>
 *     ImageLoader listener that makes the view visible and clears
 *     its image when loading starts
 * </pre>
 */

class ImageResetListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

    final ImageListAdapter owner;

    ImageResetListener(ImageListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // The target view must be an ImageView, because it is cast without a check.
        view.setVisibility(View.VISIBLE);
        ((ImageView) view).setImageResource(0);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }
}
