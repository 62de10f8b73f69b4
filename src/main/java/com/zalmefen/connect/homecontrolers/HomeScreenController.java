/*
 * Coordinates the home screen's two API loads. fetchHomeScreen and fetchCheersConfig each start a
 * request whose callback returns to this controller, which then stores the results and notifies
 * the optional HomeListener. The activity, listener and pendingKaligo fields are package-visible
 * and are read directly by HomeInfoCallback. Setting pendingKaligo before fetchHomeScreen lets the
 * next successful reply show the Kaligo dialog.
 */
package com.zalmefen.connect.homecontrolers;

import android.app.Activity;

import app.api.ApiRequests;
import app.dialog.KaligoAdvertDialog;
import com.zalmefen.connect.dbhandlers.EntertainerDatabaseHandler;
import com.zalmefen.connect.models.ModelCheersConfigApiResponce;
import com.zalmefen.connect.models.ModelCheersRule;
import com.zalmefen.connect.models.ModelDeliveryRule;
import com.zalmefen.connect.models.ModelHomeScreenInfo;

import java.util.List;

public class HomeScreenController {

    Activity activity;
    HomeListener listener;
    /**
     * HomeInfoCallback reads and clears this flag after a successful reply.
     */
    boolean pendingKaligo = false;

    public HomeScreenController(Activity activity) {
        this.activity = activity;
    }

    // Replaces the stored cheers and delivery rules with the fetched ones
    void saveRules(ModelCheersConfigApiResponce value){
        // Each rule list is replaced only when it is present and non-empty, so a null or empty
        // list keeps the stored rules instead of clearing them.
        if(value!=null && value.getData()!=null && value.getData().getCheers_rules()!=null){
            List<ModelCheersRule> rule = value.getData().getCheers_rules();
            if(rule.size()>0){
                EntertainerDatabaseHandler.init(activity);
                // Deleting every row first makes the batch insert a full replacement rather than a
                // merge.
                EntertainerDatabaseHandler.deleteAll(ModelCheersRule.class);
                EntertainerDatabaseHandler.batchCreateIfNotExists(rule, ModelCheersRule.class);
                // Only a cheers update notifies the listener; delivery rules are stored without
                // notice.
                if(listener!=null) listener.onCheersUpdated();
            }
        }
        if(value!=null && value.getData()!=null && value.getData().getDelivery_rules()!=null){
            List<ModelDeliveryRule> rule = value.getData().getDelivery_rules();
            if(rule.size()>0){
                EntertainerDatabaseHandler.init(activity);
                EntertainerDatabaseHandler.deleteAll(ModelDeliveryRule.class);
                EntertainerDatabaseHandler.batchCreateIfNotExists(rule, ModelDeliveryRule.class);
            }
        }
    }
    public void fetchCheersConfig(){
        ApiRequests.fetchCheersConfig(new CheersConfigCallback(this));
    }

    public void setListener(HomeListener listener){ this.listener = listener; }

    interface HomeListener{
        public void onHomeInfoLoaded(ModelHomeScreenInfo.ModelHomeInfoData data);
        void onCheersUpdated();
    }

    void showKaligoDialog(ModelHomeScreenInfo.ModelHomeInfoData data) {
        if (data == null || activity == null || activity.isFinishing()) return;
        String authUrl = data.getKaligoSignInApiEndpoint();
        String enable = data.getIsKaligoTravelEnable();
        if (authUrl == null || enable == null) return;
        // The enable flag accepts "1" or "true" in any letter case. Any other value, or a missing
        // endpoint, shows nothing.
        if (enable.equalsIgnoreCase("1") || enable.equalsIgnoreCase("true")) {
            new KaligoAdvertDialog(activity, authUrl).show();
        }
    }

    void setKaligoPending(boolean value) {
        this.pendingKaligo = value;
    }

    public void fetchHomeScreen(){
        ApiRequests.fetchHomeScreen(new HomeInfoCallback(this));
        // The location update is scheduled right after the request starts, without waiting for its
        // reply.
        com.zalmefen.connect.common.MiscHelper.scheduleLocationUpdate();
    }
}
