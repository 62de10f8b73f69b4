/*
 * OK handler for the rooted-device ErrorDialog that ActivityLanding.onCreate shows; it finishes
 * the landing activity.
 */
package com.zalmefen.scbentertainer;

import app.dialog.ErrorDialog;

class LandingFinishListener implements ErrorDialog.ErrorOkListener {
    final ActivityLanding activity;

    LandingFinishListener(ActivityLanding activitylanding){
        activity = activitylanding;
    }

    @Override
    public void onOk(){
        activity.finish();
    }
}
