/*
 * When OK is pressed on the unfriend result dialog, this reloads the friends list by following the
 * callback to its confirm listener and then to the fragment.
 */
package com.zalmefen.connect.userprofile;

import app.dialog.ConfirmDialog3;

class FriendsRefreshListener implements ConfirmDialog3.ConfirmListener {

    final UnfriendResponseCallback unfriendResponseCallback;

    FriendsRefreshListener(UnfriendResponseCallback unfriendResponseCallback) {
        this.unfriendResponseCallback = unfriendResponseCallback;
    }

    @Override
    public void onOk() {
        this.unfriendResponseCallback.parentListener.fragment.loadFriends();
    }
}
