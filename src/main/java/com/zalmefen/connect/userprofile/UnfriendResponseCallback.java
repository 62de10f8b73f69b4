package com.zalmefen.connect.userprofile;

import app.api.ApiCallback;
import app.dialog.ConfirmDialog3;

import com.zalmefen.connect.models.ModelUnfriendResponse;

/**
 * Shows the server's unfriend status text in a dialog, and closing it reloads the list. The dialog
 * is skipped when the fragment no longer has an activity by the time the reply arrives.
 */
class UnfriendResponseCallback extends ApiCallback {

    final DeleteFriendConfirmListener parentListener;

    UnfriendResponseCallback(final DeleteFriendConfirmListener parentListener) {
        super();
        this.parentListener = parentListener;
    }


    @Override
    public void requestCompleted(Object response) {
        super.requestCompleted(response);
        final ModelUnfriendResponse unfriendResponse = (ModelUnfriendResponse) response;
        if (parentListener.fragment.getActivity() == null) {
            return;
        }

        new ConfirmDialog3(parentListener.fragment.getActivity(), unfriendResponse.getData().getUnfriend_status(), new FriendsRefreshListener(this)).show();


    }
}
