/*
 * Handles the friends-list fetch for FriendsListFragment. The fragment's progress bar is shown
 * when the request starts and hidden on an error reply or on completion. On success the callback
 * stores the FriendListModel in the fragment, rebuilds items and calls showFriends. Each handler
 * first checks isAdded, so a reply that lands after the fragment is detached changes nothing.
 */
package com.zalmefen.connect.userprofile;

import app.api.ApiCallback;

import android.view.View;

import com.zalmefen.connect.models.FriendListModel;
import com.zalmefen.connect.models.ModelDividerTitle;
import com.zalmefen.connect.models.ModelErrorResponce;
import com.zalmefen.connect.models.ModelHeader;
import com.zalmefen.connect.utils.Logger;
import com.zalmefen.scbentertainer.R;

import java.util.ArrayList;

class FriendsListCallback extends ApiCallback {

    final FriendsListFragment friendsListFragment;

    FriendsListCallback(FriendsListFragment friendsListFragment) {
        super();
        this.friendsListFragment = friendsListFragment;

    }

    @Override
    public void requestStarted() {
        super.requestStarted();

        if (!friendsListFragment.isAdded()) {

            return;
        }

        if (friendsListFragment.progressBar != null) {
            friendsListFragment.progressBar.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void requestEndedWithErrorResponce(ModelErrorResponce errorResponce) {
        super.requestEndedWithErrorResponce(errorResponce);

        if (!friendsListFragment.isAdded()) {

            return;
        }


        if (friendsListFragment.progressBar != null) {
            friendsListFragment.progressBar.setVisibility(View.GONE);
        }

    }

    @Override
    public void requestCompleted(Object response) {

        if (!friendsListFragment.isAdded()) {

            return;
        }

        try {

            if (friendsListFragment.progressBar != null) {
                friendsListFragment.progressBar.setVisibility(View.GONE);
            }
            // A reply of any other type throws ClassCastException here, before the assignment,
            // which the catch below prints, so friends and items keep their old values.
            friendsListFragment.friends = (FriendListModel) response;
            Logger.verbose("Api Response : Friends List : " + response.toString());


            if (friendsListFragment.friends != null) {

                // A new list each time, so a reload replaces the rows rather than appending to
                // them.
                friendsListFragment.items = new ArrayList<>();

                // Friends mode puts a header and a "my friends" divider first. For example, two
                // rankings give four rows: header, divider, then both friends. Leaderboard mode
                // shows only the two rankings.
                if (!friendsListFragment.isLeaderBoard) {

                    ModelHeader modelHeader = new ModelHeader();
                    friendsListFragment.items.add(modelHeader);

                    ModelDividerTitle modelDividerTitle = new ModelDividerTitle();
                    modelDividerTitle.setTitle(friendsListFragment.getActivity().getResources().getString(R.string.my_friends));
                    friendsListFragment.items.add(modelDividerTitle);
                }

                // If getData() or getUserFriendsRanking() returns null, this line throws and the
                // catch below takes it, so showFriends is not reached.
                friendsListFragment.items.addAll(friendsListFragment.friends.getData().getUserFriendsRanking());
                friendsListFragment.showFriends();


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
