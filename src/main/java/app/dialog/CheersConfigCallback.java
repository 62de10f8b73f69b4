/*
 * Drives the network request that fetches the cheers rules for a ConfirmDialog2. It shows a
 * progress dialog on start and hands the response to the dialog to store. It closes the progress
 * dialog when the request finishes, and on an error response it also closes the confirmation
 * dialog.
 */
package app.dialog;

import com.zalmefen.connect.models.ModelCheersConfigApiResponce;
import com.zalmefen.connect.models.ModelErrorResponce;

import app.api.ApiCallback;

class CheersConfigCallback extends ApiCallback {
    final ConfirmDialog2 dialog;

    CheersConfigCallback(ConfirmDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void requestCompleted(Object object) {

        try {
            ModelCheersConfigApiResponce responce = (ModelCheersConfigApiResponce) object;
            // A response of another type throws here and is only logged, so the progress dialog
            // below still gets dismissed.
            dialog.saveCheersRules(responce);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dialog.progressDialog != null) {
            dialog.progressDialog.dismiss();
        }

    }

    @Override
    public void requestEndedWithErrorResponce(ModelErrorResponce error) {
        super.requestEndedWithErrorResponce(error);
        if (dialog.progressDialog != null) {
            dialog.progressDialog.dismiss();
        }

        dialog.dismiss();
    }

    @Override
    public void requestStarted() {
        // The progress dialog is stored on the confirmation dialog, so the completion and error
        // paths can reach and close it.
        dialog.progressDialog = new CustomProgressDialog(dialog.context);
        dialog.progressDialog.show();
        super.requestStarted();
    }
}
