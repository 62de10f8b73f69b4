/*
 * Handles the result of the Branch session ActivityLanding.onStart opens and picks where the
 * landing screen goes. A deeplink containing the configured key string stores vip_key and
 * navigates with flag 1; another deeplink opens directly for a logged-in user or, for anyone else,
 * has the whole result saved under branch_info_json before the usual flag-0 navigation.
 */
package com.zalmefen.scbentertainer;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.zalmefen.connect.common.AppFlags;
import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.utils.AppPreferences;
import com.zalmefen.connect.utils.Logger;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import org.json.JSONObject;

class BranchInitCallback implements Branch.BranchReferralInitListener {
    final ActivityLanding activity;

    BranchInitCallback(ActivityLanding activitylanding){
        activity = activitylanding;
    }

    @Override
    public void onInitFinished(JSONObject jsonobject, BranchError brancherror){
        try{
            if(jsonobject.has("deeplink") && jsonobject.getString("deeplink") != null){
                if(jsonobject.getString("deeplink").contains(activity.getResources().getString(R.string.ninedigitkey_deeplink))){
                    if(jsonobject.has("vip_key") && jsonobject.getString("vip_key") != null){
                        String vipKey = jsonobject.getString("vip_key");
                        Logger.debug((new StringBuilder()).append("vip saved at preference : ").append(vipKey).toString());
                        // The Toast showing the key appears only when AppFlags.DEFAULT_FLAG is
                        // set; the key is saved either way.
                        if(AppFlags.DEFAULT_FLAG)
                            Toast.makeText(activity, (new StringBuilder()).append("Key:").append(vipKey).toString(), Toast.LENGTH_SHORT).show();
                        UserPreferences.putLoginValue(AppClass.getAppContext(), "DEEPLINK_VIP_KEY", vipKey);
                        activity.navigateAfterSplash(1);
                    }
                    // A key deeplink without vip_key returns without navigating, so
                    // DelayedStartTask moves on after its delay.
                    return;
                }
                if(UserPreferences.getUserId(AppClass.getAppContext()) != null){
                    // A logged-in user is sent straight to the deeplink through a VIEW intent,
                    // skipping navigateAfterSplash, and the landing screen closes.
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(String.valueOf(jsonobject.getString("deeplink")))));
                    activity.finish();
                    return;
                }
                AppPreferences.putString(AppClass.getAppContext(), "branch_info_json", jsonobject.toString());
            }
            activity.navigateAfterSplash(0);
            return;
        }catch(Exception exception){
            activity.navigateAfterSplash(0);
        }
    }
}
