package com.zalmefen.connect.userprofile;

import app.shared.core.dialog.InfoDialog;

/**
 * When the unfriend result dialog closes, the friends list is fetched again.
 */
class FriendsRefreshListener implements InfoDialog.ConfirmListener {

    final UnfriendResponseCallback unfriendResponseCallback;

    FriendsRefreshListener(UnfriendResponseCallback unfriendResponseCallback) {
        this.unfriendResponseCallback = unfriendResponseCallback;
    }

    @Override
    public void onClose() {
        this.unfriendResponseCallback.parentListener.fragment.loadFriends();
    }
}
