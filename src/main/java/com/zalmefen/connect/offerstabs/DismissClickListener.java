/*
 * Closes the owning fragment's outlet dialog when it exists; if that dialog is null, a click does
 * nothing.
 */
package com.zalmefen.connect.offerstabs;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final MerchantOffersFragment owner;

    DismissClickListener(MerchantOffersFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.outletDialog != null) {
            owner.outletDialog.dismiss();
        }
    }
}
