package com.zalmefen.connect.offerstabs;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * The two-argument overload shows the fragment's progress view. The FailReason and Bitmap overloads
 * both hide it, so a failed load leaves it hidden just like a finished one.
 */
class OfferImageLoadListener extends SimpleImageLoadingListener {
    final HeroPhotoFragment fragment;

    OfferImageLoadListener(HeroPhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        this.fragment.loadingProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason cause) {
        this.fragment.loadingProgress.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        this.fragment.loadingProgress.setVisibility(View.GONE);
    }
}
