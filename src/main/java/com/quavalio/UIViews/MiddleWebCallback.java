package com.quavalio.UIViews;

import app.listener.JsonCallback;

import org.json.JSONObject;

/**
 * Callback for the clicked event sent by the middle web view client; it ignores all results.
 */
class MiddleWebCallback extends JsonCallback {

    final MiddleWebViewClient owner;

    MiddleWebCallback(MiddleWebViewClient owner) {
        this.owner = owner;
    }

    /**
     * Results and errors from the clicked tracking are dropped and never reach the dialog or the
     * user.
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
