/*
 * Rebuilds the fragment's offer data in four ordered steps, then signals the fragment's handler
 * with message 0.
 */
package com.zalmefen.connect.offerstabs;

class OffersRefreshTask implements Runnable {

    final MerchantOffersFragment owner;

    OffersRefreshTask(MerchantOffersFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            owner.buildOfferSections();
            owner.addMerchantAttributes();
            owner.addDeliveryMenus();
            owner.updateShareableFlags();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The message is sent even if one of the steps throws.
        owner.handler.sendEmptyMessage(0);
    }
}
