/*
 * Runs when the user confirms removing a friend. It sends ApiRequests.unfriend with the ranking's
 * user id as a string. It passes itself to UnfriendResponseCallback, which later reaches the
 * fragment through this listener's fields.
 */
package com.zalmefen.connect.userprofile;

import app.api.ApiRequests;
import app.dialog.ConfirmDialog;

import com.zalmefen.connect.models.FriendListModel;

class DeleteFriendConfirmListener implements ConfirmDialog.ConfirmCallback {

    final FriendListModel.UserFriendsRanking ranking;
    final FriendsListFragment fragment;

    DeleteFriendConfirmListener(final FriendsListFragment fragment, final FriendListModel.UserFriendsRanking ranking) {
        this.fragment = fragment;
        this.ranking = ranking;
    }

    @Override
    public void onConfirm() {
        ApiRequests.unfriend(fragment.getActivity(), String.valueOf(ranking.getUserId()), new UnfriendResponseCallback(this));
    }
}
