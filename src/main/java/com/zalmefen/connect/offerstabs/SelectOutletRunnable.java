/*
 * Refreshes the container's offers fragment with its merchant and delivery flag. Then, if an
 * outlet id was requested, it selects the offer page at that outlet's index.
 */
package com.zalmefen.connect.offerstabs;

import com.zalmefen.connect.models.ModelOutletItem;

import java.util.List;

class SelectOutletRunnable implements Runnable {
        
        final ActivityMerchentDetailContainer container;

        SelectOutletRunnable(ActivityMerchentDetailContainer container) {
            this.container = container;
        }

        @Override
        public void run() {
            container.updateOffersFragment(container.merchant, container.showDelivery);
            if (container.outletId != null && container.merchant != null) {
                List<ModelOutletItem> items = container.merchant.getOutlets();
                if (items != null) {
                    for (int i = 0; i < items.size(); i++) {
                        // Outlet ids are compared as strings. For example, outletId "42" matches
                        // an outlet whose id is 42, which selects page i and stops at the first
                        // match. With no match, setOfferPage is not called.
                        if (container.outletId.equals(items.get(i).getId() + "")) {
                            container.setOfferPage(i);
                            return;
                        }
                    }
                }
            }
        }
    }
