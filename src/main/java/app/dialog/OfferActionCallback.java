/*
 * Drives the on-screen feedback for an offer card request: a progress dialog shows while the
 * request runs and is cancelled when it completes or fails. On completion the object argument is
 * read as an int code. Code 0 takes the accept path, parsing the JSON and showing a toast when
 * data.status is true, while any other code logs a cancel event. With a null response, codes 0 and
 * 1 log their failure events. Error responses show an ErrorDialog with the server message, or a
 * generic one.
 */
package app.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.api.ApiCallback;
import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.connect.models.ModelErrorResponce;
import com.zalmefen.scbentertainer.AppClass;
import com.zalmefen.scbentertainer.R;

import org.json.JSONObject;

class OfferActionCallback extends ApiCallback {
    final OfferCardDialog owner;

    OfferActionCallback(OfferCardDialog owner) {
        this.owner = owner;
    }

    @Override
    public void requestStarted() {
        // The progress dialog is created lazily and reused across requests through the owner's
        // field.
        if (owner.progressDialog == null) {
            owner.progressDialog = new CustomProgressDialog(owner.getContext());
        }
        owner.progressDialog.show();
        super.requestStarted();
    }

    @Override
    public void requestCompleted(String responseString, Object object) {
        owner.progressDialog.cancel();
        super.requestCompleted(responseString, object);

        try {
            if (responseString != null) {
                // Any non-null response closes the offer before the code is inspected, whether the
                // action was accept or cancel.
                owner.dismissOffer();

                // object must be an Integer; any other type throws ClassCastException, which the
                // catch below swallows along with JSON errors such as a missing data or status
                // key.
                if ((int) object == 0) {
                    JSONObject response = new JSONObject(responseString);
                    JSONObject data = response.getJSONObject("data");

                    if (data.getBoolean("status")) {

                        Toast toast = new Toast(owner.activity);
                        toast.setGravity(Gravity.BOTTOM, 0, 30);
                        toast.setDuration(Toast.LENGTH_SHORT);

                        View toastView = owner.activity.getLayoutInflater().inflate(R.layout.layout_exit_toast, new LinearLayout(AppClass.getAppContext()), false);
                        TextView toastText = (TextView) toastView.findViewById(R.id.tv_toast);

                        String headerString = owner.activity.getResources().getString(R.string.offer_accepted_sucessfully);

                        toastText.setText(headerString);
                        toast.setView(toastView);

                        toast.show();

                        AnalyticsEventJsonHandler.logEvent(owner.activity, "Ping Accept Card", "accept_succssfully_card", false);
                    }

                } else {
                    AnalyticsEventJsonHandler.logEvent(owner.activity, "Ping Accept Card", "successfully_canceled", false);
                }

            } else {

                // With a null response only codes 0 and 1 log a failure; other codes log nothing.
                if ((int) object == 0) {
                    AnalyticsEventJsonHandler.logEvent(owner.activity, "Ping Accept Card", "accpet_failed_card", false);
                } else if ((int) object == 1) {
                    AnalyticsEventJsonHandler.logEvent(owner.activity, "Ping Accept Card", "failed_Cancel", false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestEndedWithErrorResponce(ModelErrorResponce responceError) {
        owner.progressDialog.cancel();

        Dialog dialog;

        if (responceError != null && responceError.getMessage() != null) {
            dialog = new ErrorDialog(owner.getContext(), responceError.getMessage());
        } else {
            dialog = new ErrorDialog(owner.getContext(), owner.getContext().getResources().getString(R.string.opps_wrong));
        }

        dialog.show();
        super.requestEndedWithErrorResponce(responceError);
    }
}
