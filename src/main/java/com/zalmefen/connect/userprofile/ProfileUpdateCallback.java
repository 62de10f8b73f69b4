/*
 * Handles the server's reply to a profile update. It parses the JSON and shows the message as a
 * toast on success or as an error dialog on failure. It then saves the returned profile image URL
 * in preferences and triggers a profile-completed badge once a non-empty image is stored. Whatever
 * happens during parsing, the loading dialog is then dismissed and the profile image is reloaded.
 */
package com.zalmefen.connect.userprofile;

import app.base.core.api.RequestResultListener;
import app.dialog.ErrorDialog;
import app.gamification.badge.dialog.BadgeDialogManager;

import android.widget.Toast;

import com.zalmefen.connect.common.UserPreferences;

import org.json.JSONObject;

class ProfileUpdateCallback implements RequestResultListener {

    final ProfileFragment fragment;

    ProfileUpdateCallback(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String result, int resultCode) {

        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // org.json's getString throws for a missing key rather than returning null, so a
                // reply without message or success goes straight to the catch and skips the image
                // update as well.
                if (jsonObject.getString("message") != null && jsonObject.getString("success").equals("true")) {
                    Toast.makeText(fragment.getActivity(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                } else if (jsonObject.getString("message") != null && jsonObject.getString("success").equals("false")) {
                    new ErrorDialog(fragment.getActivity(), jsonObject.getString("message")).show();
                }
                // This runs for success and failure replies alike; a missing data object or
                // profile_image key ends the block here, before the badge step.
                UserPreferences.setProfileImage(fragment.getActivity(), jsonObject.getJSONObject("data").getString("profile_image"));
                // The badge is shared only when the stored image reads back as non-null and
                // non-empty.
                if (!(UserPreferences.getProfileImage(fragment.getActivity()) == null || UserPreferences.getProfileImage(fragment.getActivity()).equalsIgnoreCase(""))) {
                    BadgeDialogManager.getInstance().shareBadge("profile_completed", fragment.getActivity(), "", "", "", "", null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached after the try block whatever the parse outcome, and also for a null result.
        if (fragment.loadingDialog != null) {
            fragment.loadingDialog.dismiss();
        }
        fragment.loadProfileImage();
    }
}
