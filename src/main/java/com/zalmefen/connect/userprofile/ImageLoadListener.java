/*
 * Drives ProfileFragment's profile-photo views from image-loader events. When loading starts, the
 * placeholder is hidden and the photo view is shown. When loading fails, the photo and spinner are
 * hidden and an animated circular placeholder is loaded into the placeholder view with Glide. When
 * loading completes or is cancelled, the spinner is hidden. The failure, completion and cancel
 * paths first check that the fragment is still added.
 */
package com.zalmefen.connect.userprofile;

import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.zalmefen.scbentertainer.R;

class ImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

    final ProfileFragment fragment;

    ImageLoadListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        fragment.placeholderImage.setVisibility(View.GONE);
        fragment.profileImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // A detached fragment has no activity to hand to Glide below, so failures after detach are
        // ignored.
        if (!fragment.isAdded())
            return;
        fragment.profileImageLoading.setVisibility(View.GONE);
        fragment.placeholderImage.setVisibility(View.VISIBLE);
        fragment.profileImage.setVisibility(View.GONE);
        // The request is built as a GIF so the raw placeholder animates, circle-cropped, and
        // nothing is loaded until into() runs.
        com.bumptech.glide.RequestBuilder<com.bumptech.glide.load.resource.gif.GifDrawable> glideRequest = Glide.with(fragment.getActivity()).asGif();
        glideRequest.load(Integer.valueOf(R.raw.profilepic_placeholder));
        glideRequest.apply(com.bumptech.glide.request.RequestOptions.circleCropTransform());
        glideRequest.into(fragment.placeholderImage);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (fragment.isAdded())
            fragment.profileImageLoading.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        if (fragment.isAdded())
            fragment.profileImageLoading.setVisibility(View.GONE);
    }
}
