/*
 * Closes the owning fragment's outlet dialog if one is open, then opens the redemption dialog for
 * the position held in the clicked view's tag.
 */
package com.zalmefen.connect.offerstabs;

import android.view.View;

class DismissAndSelectClickListener implements View.OnClickListener {

    final MerchantOffersFragment owner;

    DismissAndSelectClickListener(MerchantOffersFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.outletDialog != null) {
            owner.outletDialog.dismiss();
        }
        if (view.getTag() != null) {
            // The tag must read as a whole number after trimming, e.g. "3 " gives position 3.
            int position = Integer.valueOf(view.getTag().toString().trim());
            owner.showRedemptionDialog(position);
        }
    }
}
