/*
 * When the buy-back success dialog closes, sends the app's update broadcast and then asks the
 * offers view to refresh through onOffersPinged, the same hook the ping callbacks use.
 */
package com.zalmefen.connect.offerstabs.filter;

import com.zalmefen.connect.common.AppHelper;
import com.zalmefen.connect.offerstabs.BuyBackSuccessDialog;

class RefreshCallback implements BuyBackSuccessDialog.BuyBackSuccessListener {
    final OfferActionsHelper outer;

    RefreshCallback(OfferActionsHelper offerActionsHelper) {
        this.outer = offerActionsHelper;
    }

    @Override
    public void onCloseClicked() {
        AppHelper.sendSmilesUpdateBroadcast(this.outer.activity);
        if (this.outer.offersView != null) {
            this.outer.offersView.onOffersPinged();
        }
    }

}
