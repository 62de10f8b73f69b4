/*
 * Handles the home-screen API reply for HomeScreenController. Valid data fills the category store,
 * reaches the controller's listener, and is written to several preferences; the controller's
 * pendingKaligo flag decides whether the Kaligo dialog is attempted. An empty reply, an exception
 * or an error response reports null to the listener, and a 403 in any of three error fields logs
 * the user out.
 */
package com.zalmefen.connect.homecontrolers;

import app.api.ApiCallback;
import com.zalmefen.connect.common.AppHelper;
import com.zalmefen.connect.common.CategoryStore;
import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.models.EnumHomeScreenConstants;
import com.zalmefen.connect.models.ModelErrorResponce;
import com.zalmefen.connect.models.ModelHomeScreenInfo;
import com.zalmefen.connect.models.ModelHomeSectionItem;
import com.zalmefen.connect.utils.AppPreferences;
import com.zalmefen.connect.utils.ConfigPreferences;
import com.zalmefen.scbentertainer.AppClass;

class HomeInfoCallback extends ApiCallback{
    final HomeScreenController controller;
    HomeInfoCallback(HomeScreenController c){this.controller=c;}

    // Stores the tiles of the first categories section
    private void applyCategoryTiles(ModelHomeScreenInfo.ModelHomeInfoData data) {
        if(data==null) return;
        // Sections are scanned in order and only the first whose identifier matches CATEGORIES,
        // ignoring case, is used. A null section list or identifier throws, and requestCompleted
        // catches that and reports null to the listener.
        for (ModelHomeSectionItem item : data.getHomeSections()) {
            if (item.getIdentifier().equalsIgnoreCase(EnumHomeScreenConstants.CATEGORIES.toString())) {
                CategoryStore.setCategories(item.getTiles());
                break;
            }
        }
    }

    @Override
    public void requestCompleted(Object response){
        try{
            ModelHomeScreenInfo model = (ModelHomeScreenInfo)response;
            // Valid data is stored whether or not a listener is set.
            if( model!=null && model.getData()!=null ){
                applyCategoryTiles(model.getData());
                if(controller.listener!=null) controller.listener.onHomeInfoLoaded(model.getData());
                // The location version is stored under the system language; for example, a
                // language code en and version 5 give en_5.
                ConfigPreferences.putString(AppClass.getAppContext(), "config_locations_v", AppPreferences.getSystemLanguage(AppClass.getAppContext()) + "_" + model.getData().getLocationVersion());
                if (model.getData() != null) {
                    UserPreferences.setKaligoEncryptedString(model.getData().getKaligoEncryptedString());
                }
                // The flag is cleared before showKaligoDialog, so at most one reply attempts the
                // dialog. While the activity is finishing, the flag stays set for a later reply.
                if (model.getData() != null && controller.pendingKaligo && !controller.activity.isFinishing()) {
                    controller.pendingKaligo = false;
                    controller.showKaligoDialog(model.getData());
                }
                if (model.getData() != null) {
                    UserPreferences.saveCommonParams(model.getData().getValidationParams());
                }
            } else {
                if(controller.listener!=null) controller.listener.onHomeInfoLoaded(null);
            }
        }catch(Exception e){
            // An exception part-way through leaves the earlier preference writes in place. If it
            // comes after the listener has already received data, the listener is called a second
            // time, with null.
            if(controller.listener!=null) controller.listener.onHomeInfoLoaded(null);
            e.printStackTrace();
        }
    }
    @Override
    public void requestEndedWithErrorResponce(ModelErrorResponce error){
        if(controller.listener!=null) controller.listener.onHomeInfoLoaded(null);
        // Logout happens when any of the three fields equals 403; by this point the listener has
        // already been told null.
        if (error != null && (error.getHttp_response() == 403 || error.getStatus_code() == 403 || error.getCode() == 403)){
            AppHelper.logout(controller.activity);
        }
    }
}
