/*
 * Handles the home-screen reply from HomeScreenController by writing straight into HomeFragment's
 * package-visible fields. Non-null data fills the sections, builds a HomeAdapter2 for the recycler
 * view and saves two display flags to SettingsPreferences. Null data shows the error text, worded
 * by whether the network is available. Any exception, including a bad window token, is printed,
 * and the views stay as far as they had got.
 */
package com.zalmefen.connect.homecontrolers;

import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalmefen.connect.common.CategoryStore;
import com.zalmefen.connect.models.ModelHomeScreenInfo;
import com.zalmefen.connect.utils.NetworkUtils;
import com.zalmefen.connect.utils.SettingsPreferences;
import com.zalmefen.scbentertainer.R;
import app.home.adapter.HomeAdapter2;

class HomeDataCallback implements HomeScreenController.HomeListener {
    final HomeFragment fragment;

    HomeDataCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHomeInfoLoaded(ModelHomeScreenInfo.ModelHomeInfoData modelHomeInfoData) {
        try {
            fragment.loadingBar.setVisibility(View.GONE);
            // This is stored even when it is null, so refreshHome treats a failed load as not yet
            // loaded and defers its dialog.
            fragment.homeInfo = modelHomeInfoData;
            if (modelHomeInfoData != null) {
                fragment.sections = fragment.homeInfo.getHomeSections();
                fragment.homeLayout.setVisibility(View.VISIBLE);
                fragment.adapter = new HomeAdapter2(fragment.getActivity(), fragment.sections, fragment, fragment.recyclerView, modelHomeInfoData);
                fragment.recyclerView.setAdapter(fragment.adapter);
                SettingsPreferences.putBoolean("show_purchase_history", modelHomeInfoData.isShowPurchaseHistory());
                SettingsPreferences.putBoolean("show_cart_button", false);
                // The flag is cleared before the category opens, so a later reply cannot open it a
                // second time.
                if (fragment.openDefaultCategory) {
                    fragment.openDefaultCategory = false;
                    fragment.openCategoryWithSubcategory(CategoryStore.getDefaultApiName(), null);
                }
            } else {
                if (!NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
                    fragment.errorView.setVisibility(View.VISIBLE);
                    ((TextView) fragment.errorView).setText(fragment.getResources().getString(R.string.internet_connection_issue));
                } else {
                    fragment.errorView.setVisibility(View.VISIBLE);
                    ((TextView) fragment.errorView).setText(fragment.getResources().getString(R.string.opps_wrong));
                }
            }
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cheers updates cause no change on the home screen.
     */
    @Override
    public void onCheersUpdated() {
    }
}
