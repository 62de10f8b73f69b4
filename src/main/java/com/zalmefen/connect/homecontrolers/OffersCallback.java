package com.zalmefen.connect.homecontrolers;

import com.zalmefen.connect.offerstabs.filter.OfferActionsHelper;

/**
 * Holds its LocationHelper; no ShareCallback method is overridden here.
 */
class OffersCallback implements OfferActionsHelper.ShareCallback {
    final LocationHelper owner;
    OffersCallback(LocationHelper o){this.owner=o;}
}
