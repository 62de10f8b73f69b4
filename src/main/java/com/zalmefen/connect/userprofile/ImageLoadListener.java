package com.zalmefen.connect.userprofile;

import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.c_2;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.zalmefen.scbentertainer.R;

/**
 * Switches between the profile image, the placeholder and the spinner as the image load
 * progresses.
 */
class ImageLoadListener implements com.nostra13.universalimageloader.core.d.a_2 {

    final ProfileFragment fragment;

    ImageLoadListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(String imageUri, View view) {
        // Runs without checking isAdded.
        fragment.placeholderImage.setVisibility(View.GONE);
        fragment.profileImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void a(String imageUri, View view, FailReason failReason) {
        // Stops before touching views or using getActivity once the fragment is detached.
        if (!fragment.isAdded())
            return;
        fragment.profileImageLoading.setVisibility(View.GONE);
        fragment.placeholderImage.setVisibility(View.VISIBLE);
        fragment.profileImage.setVisibility(View.GONE);
        // Puts the bundled raw placeholder into placeholderImage.
        com.bumptech.glide.h<com.bumptech.glide.load.c.d.c> glideRequest = c_2.a(fragment.getActivity()).b();
        glideRequest.a(Integer.valueOf(R.raw.profilepic_placeholder));
        glideRequest.a(com.bumptech.glide.request.e.c());
        glideRequest.a(fragment.placeholderImage);
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        // The spinner is hidden only while the fragment is attached.
        if (fragment.isAdded())
            fragment.profileImageLoading.setVisibility(View.GONE);
    }

    @Override
    public void b(String imageUri, View view) {
        if (fragment.isAdded())
            fragment.profileImageLoading.setVisibility(View.GONE);
    }
}
