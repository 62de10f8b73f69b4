package com.zalmefen.connect.homecontrolers;

import com.zalmefen.connect.offerstabs.filter.OfferActionsHelper;

/**
 * Holds its LocationHelper; the listener interface declares no methods.
 */
class OffersCallback implements OfferActionsHelper.showCallDialogListener {
    final LocationHelper owner;
    OffersCallback(LocationHelper o){this.owner=o;}
}
