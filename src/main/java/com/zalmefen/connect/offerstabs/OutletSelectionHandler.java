/*
 * Applies a choice from the other-locations dialog: the chosen outlet becomes the fragment's
 * current outlet, the adapter and host button follow it, the list is redrawn and the owner's price
 * loading runs again.
 */
package com.zalmefen.connect.offerstabs;

import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.models.ModelOutletItem;

import org.json.JSONException;
import org.json.JSONObject;

class OutletSelectionHandler implements OtherLocationsDialog.OnLocationSelectedListener {

    final MerchantOffersFragment owner;

    OutletSelectionHandler(MerchantOffersFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLocationSelected(String location, int position) {
        // The position indexes the merchant's outlet list directly, so it must follow the dialog's
        // order of outlets.
        owner.outlet = (ModelOutletItem) owner.merchant.getOutlets().get(position);
        owner.adapter.setOutlet(owner.outlet);
        owner.host.setButtonText(position);
        if (UserPreferences.getUserId(owner.getActivity()) != null) {
            // The share selection is reset only when a user id is stored.
            owner.resetShareSelection();
        }
        owner.adapter.notifyDataSetChanged();
        owner.loadCareemPrices();
        // The event is logged only for merchants with more than one outlet, with the merchant and
        // outlet ids as strings. A JSON error is only printed, and the event is still logged.
        if (owner.merchant != null && owner.merchant.getOutlets() != null && owner.merchant.getOutlets().size() > 1) {

            JSONObject map = new JSONObject();
            try {
                map.put("merchant_id", owner.merchant.getId() + "");
                map.put("outlet_id", ((ModelOutletItem) owner.merchant.getOutlets().get(position)).getId() + "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AnalyticsEventJsonHandler.logEvent(owner.getActivity(), "Offers List", "select_dr_outlet", map, true, owner.analyticsCategory, owner.categoriesAnalytics);
        }
    }
}
