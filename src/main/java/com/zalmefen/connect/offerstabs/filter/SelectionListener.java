/*
 * Forwards a pick from the products dialog, namely the chosen time entry, latitude, longitude and
 * afterTime string, unchanged to the helper's open-app method.
 */
package com.zalmefen.connect.offerstabs.filter;

import app.dialog.CareemProductsDialog;

import com.zalmefen.connect.models.CareemTimeResponse;

class SelectionListener implements CareemProductsDialog.ProductPickListener {
    final OfferActionsHelper outer;

    SelectionListener(OfferActionsHelper offerActionsHelper) {
        this.outer = offerActionsHelper;
    }

    @Override
    public void onTimeSelected(CareemTimeResponse.CareemTime paramCareemTime,
                               Double latt, Double longg, String afterTime) {
        this.outer.openCareemApp(paramCareemTime, latt, longg, afterTime);
    }
}
