/*
 * Handles the app-config response for a ConfigSyncThread. It casts the response to
 * ModelConfigApiResult and hands the config, the customer profile and any pending offers back to
 * the owner thread. It also stores the cart link and the live-chat and getaways flags in
 * AppPreferences. All steps sit in one try block, so a failure skips the remaining steps and is
 * only printed.
 */
package com.zalmefen.connect.utils;

import app.api.ApiCallback;
import com.zalmefen.connect.models.ModelConfigApiResult;
import com.zalmefen.scbentertainer.AppClass;

class ConfigRequestCallback extends ApiCallback {
    final ConfigSyncThread owner;

    ConfigRequestCallback(ConfigSyncThread owner) {
        this.owner = owner;
    }

    @Override
    public void requestCompleted(Object response) {

        try {
            // A response of another type throws ClassCastException here; the catch below prints it
            // and nothing is saved.
            ModelConfigApiResult responce=(ModelConfigApiResult)response;
            if (responce != null && responce.getData() != null) {

                if (responce.getData().getConfig()!=null) {
                    owner.saveConfig(responce.getData().getConfig());

                    // Each preference is written only when its value is non-null, so a missing
                    // field leaves the value stored by an earlier sync.
                    if (responce.getData().getConfig().getCartUrl()!=null){
                        AppPreferences.putString(AppClass.getAppContext(), "key_cart_link", responce.getData().getConfig().getCartUrl());
                    }


                    if (responce.getData().getConfig().getLiveChatEnabled()!=null) {
                        AppPreferences.putBoolean(AppClass.getAppContext(), "is_live_chat_enabled", responce.getData().getConfig().getLiveChatEnabled());


                    }

                    if (responce.getData().getConfig().getGetawaysEnable()!=null){
                        AppPreferences.putBoolean(AppClass.getAppContext(), "is_getaways_enable", responce.getData().getConfig().getGetawaysEnable());
                    }


                }

                if (responce.getData().getCustomer()!=null) {
                    owner.saveProfile(responce.getData().getCustomer());
                }
                if (responce.getData().getOffer_pinging_pending()!=null) {
                    owner.showOffers(responce.getData().getOffer_pinging_pending());
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
