/*
 * Image-loader callback tied to one progress bar: when loading starts it shows the bar and clears
 * the target image, and completion or failure hides the bar again.
 */
package app.home.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

// Shows the progress bar while the image loads
class ImageLoadListener extends SimpleImageLoadingListener {
    final MerchantListAdapter2 owner;
    final ProgressBar progressBar;

    ImageLoadListener(final MerchantListAdapter2 merchantListAdapter, final ProgressBar progressBar) {
        super();
        owner = merchantListAdapter;
        this.progressBar = progressBar;
    }

    @Override
    public void onLoadingStarted(final String imageUri, final View view) {
        progressBar.setVisibility(View.VISIBLE);
        // Keeps the target visible and then clears its previous picture with setImageResource(0),
        // so a recycled view shows no stale image while loading; the cast requires the target to
        // be an ImageView.
        view.setVisibility(View.VISIBLE);
        ((ImageView) view).setImageResource(0);
    }

    @Override
    public void onLoadingComplete(final String imageUri, final View view, final Bitmap bitmap) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFailed(final String imageUri, final View view, final FailReason failReason) {
        progressBar.setVisibility(View.GONE);
    }
}
