/*
 * Receives the reply to LoginService.login from FirebaseTokenReceiver. Its JSON, error and
 * completion handlers are empty, so nothing is done with the login outcome.
 */
package com.zalmefen.connect.homecontrolers;

import app.listener.JsonCallback;

import org.json.JSONObject;

class TokenResponseCallback extends JsonCallback{
    final FirebaseTokenReceiver owner;
    TokenResponseCallback(FirebaseTokenReceiver o){this.owner=o;}
    @Override public void onJsonResult(JSONObject response) { }
    @Override public void onError(String error) { }
    @Override public void onComplete() { }
}
