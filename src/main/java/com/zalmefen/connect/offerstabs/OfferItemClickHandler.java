/*
 * Routes taps on the offers list, reacting only to rows whose adapter view type is 3. The item is
 * taken at the same position from the delivery list or the offer list, depending on which one the
 * fragment shows. In selection mode a tap flips the row's check box. Otherwise, login state, the
 * merchant's balance and the offer's flags choose between offer options, the ping dialog, nothing,
 * or a plain offer click.
 */
package com.zalmefen.connect.offerstabs;

import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.zalmefen.connect.models.ModelSectionedOfferItem;
import com.zalmefen.connect.utils.RecyclerItemClickListener;
import com.zalmefen.scbentertainer.R;

class OfferItemClickHandler implements RecyclerItemClickListener.OnItemClickListener {

    final MerchantOffersFragment owner;

    OfferItemClickHandler(MerchantOffersFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(View view, int position, RecyclerView smoothScroller) {

        int ItemViewType = owner.adapter.getItemViewType(position);
        if (ItemViewType == 3) {
            if (owner.adapter.isSelectionMode()) {

                // In selection mode a tap toggles the offer's check box instead of opening it
                boolean is_tiered_offer = ((ModelSectionedOfferItem) (owner.showingDelivery ? owner.deliveryItems : owner.offerItems).get(position)).getIs_pingable();
                if (is_tiered_offer) {
                    Object tag = view.getTag(R.id.offer_check_box_tag);
                    if (tag != null) {
                        CheckBox check_box = (AppCompatCheckBox) tag;
                        check_box.setChecked(!check_box.isChecked());
                    }

                }
            } else {

                try {
                    ModelSectionedOfferItem modelSectionedOfferItem = (ModelSectionedOfferItem) (owner.showingDelivery ? owner.deliveryItems : owner.offerItems).get(position);
                    if (owner.merchant != null) {
                        owner.checkLoggedIn();
                    }
                    // Both dialog branches need a logged-in customer and a redeemable (1),
                    // unpinged offer with a positive burn value and top-ups allowed. A balance of
                    // 200 against a burn value of 500 shows options, while a balance of 500 or
                    // more shows the ping dialog.
                    if (owner.merchant != null && owner.checkLoggedIn() && owner.merchant.getCustomer() != null && modelSectionedOfferItem.getRedeemability() == 1 && !modelSectionedOfferItem.is_pinged() && (modelSectionedOfferItem.getSmiles_burn_value()) > 0 &&
                            (owner.merchant.getSmiles_total_balance() < modelSectionedOfferItem.getSmiles_burn_value()) && modelSectionedOfferItem.is_topup_offer_allowed()) {
                        owner.offersController.showOfferOptions(modelSectionedOfferItem, owner.merchant);
                    } else if (owner.merchant != null && owner.checkLoggedIn() && owner.merchant.getCustomer() != null && modelSectionedOfferItem.getRedeemability() == 1 && !modelSectionedOfferItem.is_pinged() && (modelSectionedOfferItem.getSmiles_burn_value()) > 0 && owner.merchant.getSmiles_total_balance() >= modelSectionedOfferItem.getSmiles_burn_value() && modelSectionedOfferItem.is_topup_offer_allowed()) {
                        owner.offersController.showPingDialog(modelSectionedOfferItem, owner.merchant);
                    } else if (!owner.checkLoggedIn()) {
                    } else {
                        // Reached when the user is logged in but the offer fails the checks above.
                        // A logged-out user stops in the empty branch before this one, so the tap
                        // does nothing.
                        owner.onOfferClicked(position);
                    }


                } catch (Exception e) {
                    // Any exception in the block, such as a non-offer item at that position, still
                    // opens the offer.
                    owner.onOfferClicked(position);
                }

            }


        }


    }
}
