/*
 * On each broadcast, this reloads smiles when the stored member type equals "2", ignoring case.
 * For any other type it makes smilesList visible and gives it a SmilesAdapter built with null
 * data.
 */
package com.zalmefen.connect.userprofile;

import app.home.adapter.SmilesAdapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.scbentertainer.AppClass;

class SmilesRefreshReceiver extends BroadcastReceiver {

    final SmilesFragment fragment;

    SmilesRefreshReceiver(SmilesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (UserPreferences.getMemberType(AppClass.getAppContext()).equalsIgnoreCase("2")) {
            fragment.loadSmiles();

        } else {
            // Reads smilesList directly from the fragment, so the fragment's view must exist when
            // the broadcast arrives.
            fragment.smilesList.setVisibility(View.VISIBLE);
            fragment.smilesList.setAdapter(new SmilesAdapter(null, fragment.getActivity()));
        }
    }
}
