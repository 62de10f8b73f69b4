package app.home.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Shows the row's progress bar while a profile image loads and hides it once loading completes or
 * fails.
 */
class ProgressImageLoadingListener extends SimpleImageLoadingListener {

    final FriendsListAdapter owner;
    final ProgressBar progressBar;

    ProgressImageLoadingListener(FriendsListAdapter owner, ProgressBar progressBar) {
        this.owner = owner;
        this.progressBar = progressBar;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // A recycled row shows no earlier picture while the new one loads.
        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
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
