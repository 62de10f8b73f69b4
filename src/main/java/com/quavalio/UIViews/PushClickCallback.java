package com.quavalio.UIViews;

import app.listener.JsonCallback;

import org.json.JSONObject;

/**
 * Callback for the clicked event sent by the push dialog; it ignores all results.
 */
class PushClickCallback extends JsonCallback {

    final PushDialog dialog;

    PushClickCallback(PushDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Results and errors from the clicked tracking are dropped and never reach the dialog.
     */
    @Override
    public void onJsonResult(JSONObject object) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(String cause) {

    }
}
