/*
 * Handles a tap on a row of the offers list by opening the merchant detail screen for that row and
 * then logging a selection analytics event. It reads the row data and the screen context
 * (category, tab, country, category key) straight from the owning AllOffersFragment's fields. Rows
 * that are outlets and rows that are plain merchants take separate paths with different event
 * names and payloads.
 */
package com.zalmefen.connect.offerstabs;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.connect.models.ModelMerchant;
import com.zalmefen.connect.models.ModelOutletItem;

import org.json.JSONObject;

/** Click Listener for each Item of Recycler View */
class OfferItemClickListener implements com.zalmefen.connect.utils.RecyclerItemClickListener.OnItemClickListener{
    final AllOffersFragment offersFragment;

    OfferItemClickListener(AllOffersFragment fragment) {
        this.offersFragment = fragment;
    }

    @Override
    public void onItemClick(View childView, int position, RecyclerView parent) {
        try {
            JSONObject kvPairs;
            // Dispatch is by the runtime type of the list entry; an entry that is neither an
            // outlet nor a merchant is ignored, with no screen and no event.
            if (offersFragment.items.get(position) instanceof ModelOutletItem) {
                // Navigation comes before the analytics payload is built, so an exception while
                // building the JSON cannot stop the detail screen from opening.
                ActivityMerchentDetailContainer.startWithOutlet(offersFragment.getActivity(), (ModelOutletItem) offersFragment.items.get(position), offersFragment.category, offersFragment.offersTab);
                ModelOutletItem outletItem = (ModelOutletItem) offersFragment.items.get(position);
                kvPairs = new JSONObject();
                // The ids are appended to an empty string so the payload carries them as strings,
                // for example 42 becomes "42".
                kvPairs.put("merchant_id", outletItem.getMerchant().getId() + "");
                kvPairs.put("outlet_id", outletItem.getId()+"");
                kvPairs.put("category",offersFragment.category);
                // The country code is added only when the fragment has one; otherwise the key is
                // left out rather than sent as null.
                if(offersFragment.billingCountry!=null)
                    kvPairs.put("country_code",offersFragment.billingCountry);

                FragmentActivity activity = offersFragment.getActivity();
                // Outlet taps are logged as "select_merchant" with the outlet's merchant
                // categories.
                AnalyticsEventJsonHandler.logEvent(activity, "Offers List", "select_merchant",kvPairs,true,offersFragment.categoryKey,outletItem.getMerchantCategoriesAnalytics());

            } else if (offersFragment.items.get(position) instanceof ModelMerchant) {
                ActivityMerchentDetailContainer.startWithMerchant(offersFragment.getActivity(), (ModelMerchant) offersFragment.items.get(position), offersFragment.category, offersFragment.offersTab);
                ModelMerchant merchant = (ModelMerchant) offersFragment.items.get(position);

                kvPairs = new JSONObject();
                kvPairs.put("merchant_id", merchant.getId() + "");
                kvPairs.put("category",offersFragment.category);
                // Only the merchant path adds the merchant's own categories to the payload, and
                // its event is "select_dr_merchant".
                kvPairs.put("categories",merchant.getCategories());
                if(offersFragment.billingCountry!=null)
                    kvPairs.put("country_code",offersFragment.billingCountry);
                FragmentActivity activity = offersFragment.getActivity();
                AnalyticsEventJsonHandler.logEvent(activity, "Offers List", "select_dr_merchant", kvPairs, true, offersFragment.categoryKey, merchant.getCategoriesAnalytics());
            }
        } catch (Exception e) {
            // Any failure, such as a position outside the list or an outlet with no merchant, is
            // printed and the tap is dropped.
            e.printStackTrace();
        }
    }
};
