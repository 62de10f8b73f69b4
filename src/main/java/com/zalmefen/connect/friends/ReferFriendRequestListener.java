/*
 * Handles the friend list response for the refer-a-friend screen. On success it cancels the
 * fragment's loading dialog, stores the response's referral section in
 * ReferFriendFragmentActivity's static field and repopulates the fragment when that section is
 * non-null. On error it cancels the dialog after the base class has handled the error.
 */
package com.zalmefen.connect.friends;

import app.api.ApiCallback;

import android.os.Build;

import com.android.volley.VolleyError;
import com.zalmefen.connect.models.FriendListModel;

class ReferFriendRequestListener extends ApiCallback {
    final ReferFriendFragmentActivity.ReferFriendFragment fragment;

    ReferFriendRequestListener(ReferFriendFragmentActivity.ReferFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void requestCompleted(Object modelObj) {


        // The activity check runs only on API 17 and above, where isDestroyed exists. On older
        // devices the callback goes on without checking whether the activity is still alive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && (fragment.getActivity() == null || fragment.getActivity().isDestroyed() || fragment.getActivity().isFinishing()))
            return;

        {
            fragment.loadingDialog.cancel();
            FriendListModel friendListModel = (FriendListModel) modelObj;
            if (friendListModel != null) {
                ReferFriendFragmentActivity.referralSection = friendListModel.getData().getFriendsConnectReferralSections().getReferralSection();
                if (ReferFriendFragmentActivity.referralSection != null)
                    fragment.populateViews();
            }
        }
    }

    @Override
    public void requestEndedWithError(VolleyError error) {
        super.requestEndedWithError(error);
        // Uses the same API-level guard as the success path before the dialog is cancelled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && (fragment.getActivity() == null || fragment.getActivity().isDestroyed() || fragment.getActivity().isFinishing()))
            return;
        fragment.loadingDialog.cancel();
    }
}
