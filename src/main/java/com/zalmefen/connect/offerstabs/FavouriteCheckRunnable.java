/*
 * Checks the local database for whether the stored user has the container's merchant as a
 * favourite. If so, it saves the merchant and marks it as favourite. Afterwards it sends empty
 * message 0 to the container's handler, whether the lookup matched, found nothing or threw, so the
 * container always learns the check has finished.
 */
package com.zalmefen.connect.offerstabs;

import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.dbhandlers.EntertainerDatabaseHandler;
import com.zalmefen.connect.models.ModelFavouriteInfo;
import com.zalmefen.connect.models.ModelMerchant;
import com.zalmefen.scbentertainer.AppClass;

import java.util.List;

class FavouriteCheckRunnable implements Runnable {
        
        final ActivityMerchentDetailContainer container;

        FavouriteCheckRunnable(ActivityMerchentDetailContainer container) {
            this.container = container;
        }

        @Override
        public void run() {
            try {
                String userid = UserPreferences.getUserId(AppClass.getAppContext());
                // Without a stored user id there is nothing to look up, but the handler is still
                // notified below.
                if (userid != null) {
                    EntertainerDatabaseHandler.init(AppClass.getAppContext());
                    List favorites = EntertainerDatabaseHandler.queryByTwoLongFields(
                            ModelFavouriteInfo.class,
                            ModelFavouriteInfo.getUserIDFieldName(),
                            Long.valueOf(userid).longValue(),
                            ModelFavouriteInfo.getMerchentIDFieldName(),
                            container.merchant.getId());
                    if (favorites != null && favorites.size() > 0) {
                        EntertainerDatabaseHandler.createOrUpdateObject(ModelMerchant.class, container.merchant);
                        container.merchant.setIsFavourite(1);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (container.handler != null) {
                container.handler.sendEmptyMessage(0);
            }
        }
    }
