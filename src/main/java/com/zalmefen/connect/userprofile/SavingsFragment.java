/*
 * Lists the player's savings, shown by SavingsAdapter in a vertical RecyclerView, from a
 * ModelPlayerResponce passed in through the arguments. newInstance parcels the model and
 * onViewCreated reads it back under the same key, so the fragment must be created through
 * newInstance. A local "update_latest_badge_level_intent" broadcast reaches
 * SavingsRefreshReceiver, which calls loadSavings to fetch the player profile again with a
 * SavingsRequestCallback.
 */
package com.zalmefen.connect.userprofile;

import app.action.ActionSender;
import app.api.ApiRequests;
import app.home.adapter.SavingsAdapter;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmefen.connect.models.ModelPlayerResponce;
import com.zalmefen.scbentertainer.R;

public class SavingsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    private ModelPlayerResponce model;
    private BroadcastReceiver receiver;

    /**
     * The model is stored as a Parcelable under "modelPlayerResponce", and a null model reaches
     * SavingsAdapter unchanged.
     */
    public static Fragment newInstance(final ModelPlayerResponce modelPlayerResponce) {
        final Fragment fragment = new SavingsFragment();
        Bundle args = new Bundle();

        args.putParcelable("modelPlayerResponce", modelPlayerResponce);
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.profile_savings_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        model = getArguments().getParcelable("modelPlayerResponce");
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_savings_profile);
        LinearLayoutManager mLayoutManager =
                new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        registerBadgeReceiver();
        // The receiver is registered before the list is built, so a broadcast arriving later
        // triggers loadSavings.
        setupList(model);

        ActionSender.send("SAVING_BREAK_DOWN", null, null);
    }


    /**
     * Builds a fresh adapter from the given model on each call.
     */
    private void setupList(final ModelPlayerResponce model) {
        final SavingsAdapter savingsAdapter = new SavingsAdapter(model, getActivity());
        recyclerView.setAdapter(savingsAdapter);
        // Lets this list take part in nested scrolling with scrolling parents.
        recyclerView.setNestedScrollingEnabled(true);
    }


    @Override
    public void onRefresh() {
        loadSavings();
    }

    /**
     * Fetches the whole player profile through the same ApiRequests call that ProfileFragment
     * uses.
     */
    final void loadSavings() {
        ApiRequests.fetchPlayerProfile(new SavingsRequestCallback(this));
    }


    private void registerBadgeReceiver() {
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(getReceiver(), new IntentFilter("update_latest_badge_level_intent"));
    }

    private void unregisterBadgeReceiver() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(getReceiver());
    }

    @Override
    public void onDestroy() {
        unregisterBadgeReceiver();
        super.onDestroy();
    }


    /**
     * Created lazily and kept, so register and unregister get the same object;
     * LocalBroadcastManager matches receivers by instance.
     */
    public BroadcastReceiver getReceiver() {
        if (receiver == null) {
            receiver = new SavingsRefreshReceiver(this);

        }
        return receiver;
    }
}
