/*
 * Turns offer callbacks into actions on the merchant offers fragment: resuming call-state
 * listening, marking a delivery offer redeemed, opening an offer page, showing the redemption
 * success dialog, reloading the merchant or opening a product page. It keeps no state of its own,
 * and each method reads or writes the owner's fields, such as its adapter, merchant, outlet and
 * item lists.
 */
package com.zalmefen.connect.offerstabs;

import com.zalmefen.connect.gamification.utils.TextPair;
import com.zalmefen.connect.models.ModelSectionedOfferItem;
import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.scbentertainer.R;

import app.action.ActionSender;
import app.callbacks.OfferActionListener;

class OfferActionHandler implements OfferActionListener {

    final MerchantOffersFragment owner;

    OfferActionHandler(MerchantOffersFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        if (owner.offersController != null) {
            owner.offersController.startCallStateListening();
        }

    }

    @Override
    public void onOfferAt(int position, ModelSectionedOfferItem modelSectionedOfferItem) {
        // Only the delivery list is updated, and only for a valid index: position 4 passes with
        // five delivery items but is skipped with four.
        if (owner.showingDelivery && owner.deliveryItems != null && owner.deliveryItems.size() > position) {
            // Position 0 is never updated. The item at the position must also carry the callback
            // offer's id before it is marked redeemed and its row is redrawn.
            if (modelSectionedOfferItem != null && position > 0) {
                {
                    Object sectionedOfferItem1 = owner.deliveryItems.get(position);
                    if (sectionedOfferItem1 instanceof ModelSectionedOfferItem && ((ModelSectionedOfferItem) sectionedOfferItem1).getOffer_id() == modelSectionedOfferItem.getOffer_id()) {
                        ((ModelSectionedOfferItem) sectionedOfferItem1).setRedeemability(1);
                        ((ModelSectionedOfferItem) sectionedOfferItem1).setSub_detail_label(owner.getResources().getString(R.string.already_redeemd));
                        owner.adapter.notifyItemChanged(position);
                    }
                }
            }
        }

    }

    @Override
    public void onOfferClick(ModelSectionedOfferItem offer) {

        if (owner.offersController != null) {
            owner.offersController.showOutletMerlinPage(offer, owner.outlet);
        }

    }

    @Override
    public void onOfferShare(ModelSectionedOfferItem offer, long remaining_criteria, TextPair remaining_label, String merchant_logo_url, String offer_logo_url) {
        try {
            // The dialog is stored on the fragment as its activity result handler. An exception
            // while building or showing it is only printed, so saving the customer info and
            // sending the confirmation action still run.
            owner.activityResultHandler = new RedemptionSuccessDialog(owner.getActivity(), owner, owner.outlet, offer, owner.merchant, remaining_label, merchant_logo_url, offer_logo_url);
            owner.activityResultHandler.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (owner.merchant != null && owner.merchant.getCustomer() != null) {
            UserPreferences.saveCustomerInfo(owner.merchant.getCustomer(), owner.getActivity());
        }
        ActionSender.send("REDEMPTION_CONFIRMATION", null, null);


    }

    @Override
    public void onRefresh() {
        // The host reloads the merchant details (enableButton) and the adapter switches into
        // selection mode.
        owner.host.enableButton();
        owner.adapter.setSelectionMode(true);
    }

    @Override
    public void onRedemptionSuccess() {
        // The merchant is loaded again, so the redeemed offer shows its new state.
        owner.host.enableButton();
    }

    @Override
    public void onOfferSelected(ModelSectionedOfferItem offerItem) {
        owner.openProductPage(offerItem);
    }
}
