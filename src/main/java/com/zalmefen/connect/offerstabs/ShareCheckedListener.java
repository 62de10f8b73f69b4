/*
 * Keeps a count per offer of checked share boxes in the fragment's outletPositions map, and
 * refreshes the share button after each toggle. The row position comes from a view tag. The item
 * comes from the delivery list or the offer list, whichever the fragment is showing. The running
 * total comes from offersController.sumShares. A new check is refused, and its box unticked, once
 * the customer's existing shares plus the pending ones reach the allowed maximum.
 */
package com.zalmefen.connect.offerstabs;

import android.widget.CompoundButton;

import app.dialog.ErrorDialog;

import com.zalmefen.connect.models.ModelSectionedOfferItem;
import com.zalmefen.scbentertainer.R;

class ShareCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final MerchantOffersFragment fragment;

    ShareCheckedListener(MerchantOffersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        try {
            // The tag holds the row index as text. A missing or non-numeric tag throws into the
            // catch, leaving the map unchanged.
            int position = Integer.valueOf(compoundButton.getTag(R.id.tag_second_value).toString());
            // showingDelivery decides which list the position indexes.
            ModelSectionedOfferItem offerItem = this.fragment.showingDelivery ? (ModelSectionedOfferItem) this.fragment.deliveryItems.get(position) : (ModelSectionedOfferItem) this.fragment.offerItems.get(position);
            if (b) {
                offerItem.setIsShareChecked(1);
            } else {
                offerItem.setIsShareChecked(0);
            }
            long key = offerItem.getOffer_id();
            if (offerItem.getIsShareChecked() == 1) {
                int shareStatus = this.fragment.offersController.sumShares(this.fragment.outletPositions);
                // The total is taken before this toggle is counted. For example, 3 existing plus 2
                // pending against a maximum of 5 is refused. Calling setChecked(false) fires this
                // listener again with false, which clears the item's flag and runs the unchecked
                // branch.
                if (this.fragment.merchant.getCustomer().getTotal_shares() + shareStatus >= this.fragment.merchant.getCustomer().getMax_number_allowed_shares()) {
                    compoundButton.setChecked(false);
                    new ErrorDialog(this.fragment.getActivity(), this.fragment.getResources().getString(R.string.you_cant_share_more)).show();
                } else if (this.fragment.outletPositions.containsKey(Long.valueOf(key))) {
                    this.fragment.outletPositions.put(Long.valueOf(key), this.fragment.outletPositions.get(Long.valueOf(key)) + 1);
                } else {
                    this.fragment.outletPositions.put(Long.valueOf(key), 1);
                }
            } else if (this.fragment.outletPositions.containsKey(Long.valueOf(key))) {
                this.fragment.outletPositions.put(Long.valueOf(key), this.fragment.outletPositions.get(Long.valueOf(key)) - 1);
            } else {
                this.fragment.outletPositions.put(Long.valueOf(key), 0);
            }
        } catch (Exception e) {
            // A failure is only logged, and the button refresh below still runs.
            e.printStackTrace();
        }
        // This runs after the try as well, so the button text follows the map's current total.
        if (this.fragment.offersController != null) {
            int shareStatus = this.fragment.offersController.sumShares(this.fragment.outletPositions);
            this.fragment.offersController.updateShareButtonText(this.fragment.host.getButton(), this.fragment.merchant, shareStatus);
        }
    }
}
