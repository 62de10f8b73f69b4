package com.zalmefen.connect.common;

import org.json.JSONObject;

import app.listener.JsonCallback;

/**
 * Result of detaching the push token at logout. The logout goes on whatever the answer, so every
 * outcome is dropped.
 */
final class NoOpRegisterCallback extends JsonCallback {
    @Override
    public void onComplete() {
    }

    @Override
    public void onJsonResult(JSONObject result) {
    }

    @Override
    public void onError(String message) {
    }
}
