/*
 * Drives the UI of a ResetPasswordDialog through the ApiCallback lifecycle, reading and writing
 * its activity and loadingDialog fields. requestStarted hides the keyboard and shows a loading
 * dialog that is created once and reused; each outcome closes it. A completed response shows its
 * message in a ConfirmDialog3 whose dismissal also dismisses the reset dialog. An error response
 * shows its message in an ErrorDialog. Every UI step is skipped while the activity is null or
 * finishing.
 */
package app.dialog;

import com.android.volley.VolleyError;
import com.zalmefen.connect.common.AppHelper;
import com.zalmefen.connect.models.ModelErrorResponce;
import com.zalmefen.connect.utils.NetworkUtils;
import com.zalmefen.scbentertainer.R;

import app.api.ApiCallback;

import org.json.JSONObject;

class  ServiceCallbackHandler extends ApiCallback {
    final ResetPasswordDialog request;

    ServiceCallbackHandler(ResetPasswordDialog request) {
        this.request = request;
    }

    @Override
    public void requestCompleted(String response) {
        if(request.activity != null && !request.activity.isFinishing()) {
            if (request.loadingDialog != null && request.loadingDialog.isShowing()) {
                request.loadingDialog.cancel();
            }
            try {
                JSONObject jsonResponce = new JSONObject(response);
                // A successful body carries its message inside "data", a failed one at top level;
                // {"success":true,"data":{"message":"Sent"}} shows "Sent".
                if(jsonResponce.getBoolean("success") == true) {
                    jsonResponce = jsonResponce.getJSONObject("data");
                }
                String  msg = jsonResponce.getString("message");
                ConfirmDialog3 alertDialog = new ConfirmDialog3(this.request.activity,msg);
                alertDialog.setOnDismissListener(new DismissListenerAdapter(this));
                alertDialog.show();
            }catch (Exception e) {

                // If the body cannot be parsed, a fallback message is shown without the dismiss
                // hook, so the reset dialog stays open.
                new ConfirmDialog3(this.request.activity, this.request.activity.getResources().getString(R.string.password_reminder)).show();
            }

        }
        // Runs even when the activity is finishing.
        super.requestCompleted(response);
    }

    @Override
    public void requestEndedWithError(VolleyError error) {
        // Transport errors only close the loading dialog; no message is shown.
        if(request.activity != null && !request.activity.isFinishing()) {
            if (request.loadingDialog != null && request.loadingDialog.isShowing()) {
                request.loadingDialog.cancel();
            }
        }
    }

    @Override
    public void requestEndedWithErrorResponce(ModelErrorResponce errorResponce) {
        if(request.activity != null && !request.activity.isFinishing()) {
            if (request.loadingDialog != null && request.loadingDialog.isShowing()) {
                request.loadingDialog.cancel();
            }

            try {
                if (errorResponce.getSuccess() == false) {
                    ErrorDialog errorDialog = new ErrorDialog(request.activity, errorResponce.getMessage());
                    errorDialog.showDialog();
                }
            }catch (Exception e) {
                // A null errorResponce lands here, and the message then depends on whether a
                // network is available.
                if(request.activity!=null){
                    if(!NetworkUtils.isNetworkAvailable(request.activity))
                        new ErrorDialog(request.activity, request.activity.getResources().getString(R.string.internet_connection_issue)).show();
                    else
                        new ErrorDialog(request.activity, request.activity.getResources().getString(R.string.process_failed)).show();
                }

            }

        }
    }

    @Override
    public void requestStarted() {
        if (request.activity != null && !request.activity.isFinishing()) {
            AppHelper.hideKeyboard(request.getContext());
            if (request.loadingDialog == null)
                request.loadingDialog = new CustomProgressDialog(request.activity);
            request.loadingDialog.show();
        }
    }
}
