/*
 * Shows the player's friends, or a leaderboard when created with isLeaderBoard true, in a
 * RecyclerView. onActivityCreated reads the flag and starts the fetch. FriendsListCallback then
 * fills friends and items and calls showFriends. Remove taps arrive through onFriendRemove, which
 * asks for confirmation before DeleteFriendConfirmListener sends the unfriend request.
 */
package com.zalmefen.connect.userprofile;

import app.api.ApiRequests;
import app.dialog.ConfirmDialog;
import app.home.adapter.FriendsListAdapter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.zalmefen.connect.models.FriendListModel;
import com.zalmefen.scbentertainer.R;

import java.util.List;

public class FriendsListFragment extends Fragment implements FriendsListAdapter.FriendActionListener {


    private RecyclerView recyclerView;
    /**
     * These fields are package-private so FriendsListCallback can fill them. items mixes header,
     * divider-title and ranking rows.
     */
    List<Object> items;
    ProgressBar progressBar;
    FriendListModel friends;
    /**
     * Defaults to false and is overwritten from the arguments in onActivityCreated before the
     * first fetch.
     */
    boolean isLeaderBoard = false;

    public static FriendsListFragment newInstance(boolean isLeaderBoard) {
        FriendsListFragment fragment = new FriendsListFragment();
        Bundle args = new Bundle();
        args.putBoolean("isLeaderBoard", isLeaderBoard);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read here, after onCreateView has bound recyclerView, so showFriends has a list view to
        // set the adapter on.
        isLeaderBoard = getArguments().getBoolean("isLeaderBoard");
        loadFriends();
    }

    final void loadFriends() {
        ApiRequests.fetchFriendList(new FriendsListCallback(this));
    }

    /**
     * Each call builds a new adapter over the current items and replaces the previous one.
     */
    final void showFriends() {
        FriendsListAdapter adapter = new FriendsListAdapter(getActivity(), items, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onFriendRemove(FriendListModel.UserFriendsRanking ranking) {
        // Null rows are ignored, so no dialog opens for them.
        if (ranking == null) {
            return;
        }

        new ConfirmDialog(getActivity(), getString(R.string.delete_friend_alert), new DeleteFriendConfirmListener(this, ranking)).show();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friends, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // progressBar may be null, and FriendsListCallback checks it before each use.
        progressBar = (ProgressBar) view.findViewById(io.branch.referral.R.id.progressBar);
        return view;
    }


}
