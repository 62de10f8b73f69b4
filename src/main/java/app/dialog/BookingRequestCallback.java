/*
 * Drives the booking form's network request through its lifecycle: requestStarted shows a progress
 * dialog, and requestCompleted or requestEndedWithErrorResponce hides it again. On completion it
 * logs an analytics event, closes the form, parses the JSON reply with Gson and shows either a
 * confirmation or an error dialog. The progress dialog is stored on the owner, so all three
 * callbacks read and write the same instance.
 */
package app.dialog;

import android.app.Dialog;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.connect.models.HotelBookingRequestResponse;
import com.zalmefen.connect.models.ModelErrorResponce;

import app.api.ApiCallback;

class BookingRequestCallback extends ApiCallback{
    final BookingFormDialog owner;
    BookingRequestCallback(BookingFormDialog owner){
        this.owner = owner;
    }
    @Override
    public void requestCompleted(String response, Object tag) {
        super.requestCompleted(response, tag);
        if (owner.dataHelper != null) {
            owner.dataHelper.dismiss();
        }
        if (owner.merchant != null) {
            // The event data is a one-key JSON object built by hand; a merchant id of 42 gives
            // {"merchant_id":"42"}.
            AnalyticsEventJsonHandler.logEvent(owner.context, "BookingForm", "Successfully Sent", "{\"merchant_id\":" + "\"" + owner.merchant.getId() + "\"" + "}", false,owner.category,owner.merchant.getCategoriesAnalytics());
        }
        owner.dismiss();
        if (response != null) {
            if (response != null) {
                Gson gson = new GsonBuilder()
                        .create();

                // Gson returns null for an empty body, so in that case no dialog follows the
                // closed form.
                HotelBookingRequestResponse mResponse = gson.fromJson(response, HotelBookingRequestResponse.class);

                if (mResponse != null) {
                    Dialog dialog;
                    // Confirmation needs both the success flag and a message equal to success in
                    // any letter case, so SUCCESS also passes; the data block then picks between
                    // the confirm and error dialogs.
                    if (mResponse.isSuccess() && mResponse.getMessage().equalsIgnoreCase("success")) {
                        if (mResponse.getData().isIsEnquirySaved()) {
                            dialog = new ConfirmDialog3(owner.context, mResponse.getData().getMessage(), "");
                        } else {
                            dialog = new ErrorDialog(owner.context, mResponse.getData().getMessage().toString());
                        }
                    } else {
                        dialog = new ErrorDialog(owner.context, mResponse.getMessage().toString());
                    }
                    dialog.show();
                }
            }
        }
    }

    @Override
    public void requestEndedWithErrorResponce(ModelErrorResponce response) {
        if (owner.dataHelper != null) {
            owner.dataHelper.dismiss();
        }
        try {
            if (response != null) {
                // Only a reply whose success flag is false gets a dialog, and on this path the
                // booking form itself stays open.
                if (!response.getSuccess()) {
                    new ErrorDialog(owner.getContext(), response.getMessage()).showDialog();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void requestStarted() {
        super.requestStarted();
        // Created once and kept on the owner, so later requests reuse the same progress dialog.
        if (owner.dataHelper == null) {
            owner.dataHelper = new CustomProgressDialog(owner.context);
        }
        owner.dataHelper.show();
    }
}
