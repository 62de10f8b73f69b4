/*
 * Receives the outcome of LoginService.login started by PushTokenThread; every handler is empty,
 * so results, completion and errors are discarded.
 */
package com.zalmefen.connect.utils;

import app.listener.JsonCallback;
import org.json.JSONObject;

class TokenRegistrationCallback extends JsonCallback {
    final PushTokenThread owner;

    TokenRegistrationCallback(PushTokenThread owner) {
        this.owner = owner;
    }

    @Override
    public void onJsonResult(JSONObject jsonObject) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(String message) {

    }
}
