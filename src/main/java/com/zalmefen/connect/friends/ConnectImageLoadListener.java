/*
 * Drives the connect fragment's progress bar from the image loader's callbacks: it is shown when
 * loading starts and hidden when loading completes or fails. On success the loaded bitmap is also
 * put into the header image.
 */
package com.zalmefen.connect.friends;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

class ConnectImageLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final FindFriendsFragmentActivity.ConnectFriendsFragment fragment;

    ConnectImageLoadListener(FindFriendsFragmentActivity.ConnectFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        super.onLoadingStarted(imageUri, view);
        if (fragment.progressBar != null)
            fragment.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        if (fragment.progressBar != null)
            fragment.progressBar.setVisibility(View.GONE);
        // The bitmap is set on the fragment's headerImage, which is the view populateViews passes
        // to displayImage, so the view argument goes unused here.
        fragment.headerImage.setImageBitmap(loadedImage);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
        if (fragment.progressBar != null)
            fragment.progressBar.setVisibility(View.GONE);
    }
}
