package com.zalmefen.connect.offerstabs;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * The two-argument overload shows the holder's progress view. The FailReason and Bitmap overloads
 * both hide it, so a failed load leaves it hidden just like a finished one.
 */
class OfferImageLoadListener extends SimpleImageLoadingListener {
    final HeroPhotoFragment holder;

    OfferImageLoadListener(HeroPhotoFragment attacher) {
        this.holder = attacher;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        this.holder.loadingProgress.setVisibility(0);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason cause) {
        this.holder.loadingProgress.setVisibility(8);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        this.holder.loadingProgress.setVisibility(8);
    }
}
