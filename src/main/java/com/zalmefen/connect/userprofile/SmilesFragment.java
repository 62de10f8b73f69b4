/*
 * Shows the user's smiles list. onViewCreated registers a local broadcast receiver for
 * "scb_update_smiles_intent" and then branches on member type. For type "2" it requests data
 * through TripleActionRequester with a HideSmilesCallback, which hides the list and progress bar
 * on error. For other types it shows the list with an adapter given null data. getReceiver creates
 * the receiver lazily, so registration and the unregistration in onDestroy use the same object.
 */
package com.zalmefen.connect.userprofile;

import app.home.adapter.SmilesAdapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import app.core.request.TripleActionRequester;
import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.utils.AppPreferences;
import com.zalmefen.scbentertainer.AppClass;
import com.zalmefen.scbentertainer.R;

public class SmilesFragment extends Fragment {
    /**
     * Package-visible, along with progressBar, so HideSmilesCallback can hide them.
     */
    RecyclerView						smilesList;
    ProgressBar 						progressBar;
    private BroadcastReceiver           receiver;

    private void registerReceiver3() {
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(getReceiver(), new IntentFilter("scb_update_smiles_intent"));
    }

    private void unregisterReceiver3() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(getReceiver());
    }
    public static Fragment newInstance() {
        return new SmilesFragment();
    }

    /**
     * Created once and then reused. LocalBroadcastManager can unregister only the same instance
     * that was registered.
     */
    public BroadcastReceiver getReceiver() {
        if(receiver == null)
            receiver = new SmilesRefreshReceiver(this);
        return receiver;
    }

    public void loadSmiles() {
        TripleActionRequester.getInstance().sendRequest("1", AppPreferences.getSystemLanguage(getActivity()), "BURN", new HideSmilesCallback(this));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        return inflater.inflate(R.layout.profile_smiles_fragment,container,false);
    }

    @Override
    public void onDestroy() {
        // Unregistering in onDestroy pairs with registering in onViewCreated, so the receiver
        // stays active while the view is torn down and recreated.
        unregisterReceiver3();
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
	    super.onHiddenChanged(hidden);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registerReceiver3();
        smilesList = (RecyclerView) view.findViewById(R.id.recycler_view_savings_profile);
        progressBar = (ProgressBar) view.findViewById(R.id.progressbarProfileLoading);

        // The list starts hidden. Only the non-"2" branch below makes it visible here.
        smilesList.setVisibility(View.GONE);

        // equalsIgnoreCase is called on the stored member type, so it must be non-null.
        if(UserPreferences.getMemberType(AppClass.getAppContext()).equalsIgnoreCase("2"))
            loadSmiles();
        else {
            smilesList.setVisibility(View.VISIBLE);
            smilesList.setAdapter(new SmilesAdapter(null ,getActivity()));
        }
    }
}
