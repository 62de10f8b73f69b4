/*
 * Receives a picked image and, when its bitmap is present, stores the bytes on ProfileFragment and
 * starts the upload; a null bitmap is ignored.
 */
package com.zalmefen.connect.userprofile;

import android.graphics.Bitmap;

import com.zalmefen.connect.common.ProfileImagePicker;

class ProfileImageCallback implements ProfileImagePicker.ImageReadyListener {

    final ProfileFragment fragment;

    ProfileImageCallback(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onImageReady(byte[] imageBytes, Bitmap bitmap) {

        if (bitmap != null) {
            // The bytes are stored first so they are in place when the upload starts.
            fragment.imageBytes = imageBytes;
            fragment.uploadProfileImage();
        }
    }
}
