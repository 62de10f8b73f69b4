/*
 * On a tap, opens merchant details for the outlet whose id is the tapped view's tag, then logs a
 * select_merchant event with the merchant, outlet and category ids. Any exception, such as a null
 * tag, is printed; if it comes after the details open, the event is not logged.
 */
package com.zalmefen.connect.maps;

import android.app.Activity;
import android.view.View;

import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.connect.common.AppHelper;
import com.zalmefen.connect.offerstabs.ActivityMerchentDetailContainer;

import org.json.JSONObject;

class MerchantClickListener implements View.OnClickListener {
    final OffersMapController controller;

    MerchantClickListener(OffersMapController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        try {
            // The controller's context is cast to Activity, so it must be one.
            ActivityMerchentDetailContainer.startWithOutlet((Activity) controller.context, controller.getOutletById(v.getTag().toString()), controller.category, controller.offersTab);

            JSONObject object = new JSONObject();
            object.put("merchant_id", "" + controller.getOutletById(v.getTag().toString()).getMerchant().getId());
            object.put("outlet_id", "" + controller.getOutletById(v.getTag().toString()).getId());
            // category_id is the decoded category.
            object.put("category_id", AppHelper.decodeValue(controller.category));
            AnalyticsEventJsonHandler.logEvent(controller.context, "Offers Map", "select_merchant", object, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
