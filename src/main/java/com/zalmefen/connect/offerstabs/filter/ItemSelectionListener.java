/*
 * Receives callbacks from the earn-back offer dialog: closing does nothing, while a completed buy
 * passes the item and merchant to the helper's showBuyBackDialog, chaining one dialog into the
 * next.
 */
package com.zalmefen.connect.offerstabs.filter;

import com.zalmefen.connect.models.ModelMerchant;
import com.zalmefen.connect.models.ModelSectionedOfferItem;
import com.zalmefen.connect.offerstabs.EarnBackOfferDialog;

class ItemSelectionListener implements
        EarnBackOfferDialog.EarnBackOfferListener {
    final OfferActionsHelper outer;

    ItemSelectionListener(OfferActionsHelper offerActionsHelper) {
        this.outer = offerActionsHelper;
    }

    @Override
    public void onCloseClicked() {

    }

    @Override
    public void onBuyCompleted(ModelSectionedOfferItem item,
            ModelMerchant merchant) {
        this.outer.showBuyBackDialog(item, merchant);
    }
}
