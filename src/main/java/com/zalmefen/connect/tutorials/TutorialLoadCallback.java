/*
 * Handles the tutorial API request for ActivityTutorial. When the request starts, it shows the
 * activity's loading dialog, creating it first if needed, and reuses that dialog on later
 * requests. It cancels the dialog on success or error, and on success passes any non-null result
 * to onTutorialLoaded.
 */
package com.zalmefen.connect.tutorials;

import app.api.ApiCallback;
import app.dialog.CustomProgressDialog;

import com.zalmefen.connect.models.ModelErrorResponce;

class TutorialLoadCallback extends ApiCallback {
    final ActivityTutorial activity;

    TutorialLoadCallback(ActivityTutorial activityTutorial) {
        super();
        this.activity = activityTutorial;
    }

    @Override
    public void requestCompleted(Object result) {
        // The dialog is cancelled only if it exists and is showing, so a response that arrives
        // after the dialog was closed does nothing here.
        if (this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing()) {
            this.activity.loadingDialog.cancel();
        }
        if (result != null) {
            activity.onTutorialLoaded(result);
        }
    }

    @Override
    public void requestEndedWithErrorResponce(ModelErrorResponce errorResponce) {
        if (this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing()) {
            this.activity.loadingDialog.cancel();
        }
    }

    @Override
    public void requestStarted() {
        // One dialog is created per activity and reused for each request that follows.
        if (this.activity.loadingDialog == null) {
            this.activity.loadingDialog = new CustomProgressDialog(activity);
        }
        this.activity.loadingDialog.show();
    }
}
