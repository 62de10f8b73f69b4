/*
 * Starts sharing when the share button is clicked. It hands the fragment's per-offer share counts,
 * the merchant, and the merchant and outlet ids to the offers controller.
 */
package com.zalmefen.connect.offerstabs;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
    final MerchantOffersFragment fragment;

    ShareClickListener(MerchantOffersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.offersController.shareMerchant(this.fragment.getActivity(), this.fragment.merchant, this.fragment.outletPositions, this.fragment.merchant.getId(), this.fragment.outlet.getId());
    }
}
