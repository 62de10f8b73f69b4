/*
 * Handles the friend list response for the connect-to-friends screen. On success it cancels the
 * fragment's loading dialog, stores the response's connect section in
 * FindFriendsFragmentActivity's static field and repopulates the fragment when that section is
 * non-null. On error it cancels the dialog after the base class has handled the error.
 */
package com.zalmefen.connect.friends;

import app.api.ApiCallback;

import com.android.volley.VolleyError;
import com.zalmefen.connect.models.FriendListModel;

class ConnectFriendsRequestListener extends ApiCallback {
    final FindFriendsFragmentActivity.ConnectFriendsFragment fragment;

    ConnectFriendsRequestListener(FindFriendsFragmentActivity.ConnectFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void requestCompleted(Object modelObj) {


        // All UI work is skipped once the hosting activity is gone or finishing, so the dialog and
        // views of a closed screen are not touched.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing())
            return;

        fragment.loadingDialog.cancel();
        FriendListModel friendListModel = (FriendListModel) modelObj;
        if (friendListModel != null) {
            // The listener may store null here if the response has no connect section, which
            // leaves the screen's cache empty.
            FindFriendsFragmentActivity.connectSection = friendListModel.getData().getFriendsConnectReferralSections().getConnectSection();
            if (FindFriendsFragmentActivity.connectSection != null)
                fragment.populateViews();
        }
    }

    @Override
    public void requestEndedWithError(VolleyError error) {
        super.requestEndedWithError(error);
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing())
            return;
        fragment.loadingDialog.cancel();
    }
}
