/*
 * Listener for the no-balance dialog whose close callback does nothing, so closing that dialog
 * leaves the helper's state unchanged.
 */
package com.zalmefen.connect.offerstabs.filter;

import com.zalmefen.connect.offerstabs.NoBalanceDialog;

class EmptyCallback implements NoBalanceDialog.NoBalanceListener {
    final OfferActionsHelper outer;

    EmptyCallback(OfferActionsHelper offerActionsHelper) {
        this.outer = offerActionsHelper;
    }

    @Override
    public void onCloseClicked() {

    }
}
