/*
 * Bridges the share-offers dialog to the helper: each share forwards the message and the map of
 * long keys to integer values, together with the merchant bound at construction, to
 * sendShareRequest.
 */
package com.zalmefen.connect.offerstabs.filter;

import app.dialog.ShareOffersDialog;

import com.zalmefen.connect.models.ModelMerchant;

import java.util.HashMap;

class ResultListener implements ShareOffersDialog.ShareListener {
    final OfferActionsHelper outer;
    final ModelMerchant merchant;

    ResultListener(OfferActionsHelper offerActionsHelper, ModelMerchant paramModelMerchant) {
        this.outer = offerActionsHelper;
        this.merchant = paramModelMerchant;
    }

    @Override
    public void onShare(String msg, HashMap<Long, Integer> paramHashMap) {
        this.outer.sendShareRequest(msg, paramHashMap, this.merchant);
    }
}
