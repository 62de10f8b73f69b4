/*
 * Opens the detail screen for a tapped ActivityAllOffers row, choosing the start method by row
 * type.
 */
package com.zalmefen.connect.searchs;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalmefen.connect.models.ModelMerchant;
import com.zalmefen.connect.models.ModelOutletItem;
import com.zalmefen.connect.offerstabs.ActivityMerchentDetailContainer;
import com.zalmefen.connect.utils.RecyclerItemClickListener;

class OfferItemClickListener implements RecyclerItemClickListener.OnItemClickListener {
    final ActivityAllOffers offers;

    OfferItemClickListener(ActivityAllOffers offers) {
        this.offers = offers;
    }

    @Override
    public void onItemClick(View view, int position, RecyclerView recyclerView) {
        try {
            // An outlet opens with no category and a merchant with the activity's category. Any
            // other row type is ignored, and exceptions such as a position outside the list are
            // caught.
            if (offers.items.get(position) instanceof ModelOutletItem) {
                ActivityMerchentDetailContainer.startWithOutlet(offers, (ModelOutletItem) offers.items.get(position), null, null);
            } else if (offers.items.get(position) instanceof ModelMerchant) {
                ActivityMerchentDetailContainer.startWithMerchant(offers, (ModelMerchant) offers.items.get(position), offers.category, null);
            }
        } catch (Exception ex) {
            ex.getStackTrace();
        }
    }
}
