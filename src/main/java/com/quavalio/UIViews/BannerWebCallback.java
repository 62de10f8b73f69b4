package com.quavalio.UIViews;

import app.listener.JsonCallback;

import org.json.JSONObject;

/**
 * Callback for the clicked event sent by the banner web view client; it ignores all results.
 */
class BannerWebCallback extends JsonCallback {

    final BannerWebViewClient owner;

    BannerWebCallback(BannerWebViewClient owner) {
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
