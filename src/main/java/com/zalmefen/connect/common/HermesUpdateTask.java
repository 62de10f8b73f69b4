package com.zalmefen.connect.common;

import com.quavalio.utils.ActionsEnums;

import org.json.JSONObject;

import app.push.ActionRequester;

/**
 * Sends a user payload, such as the selected location, to the messaging service as an action.
 */
final class HermesUpdateTask implements Runnable {
    private final JSONObject payload;

    HermesUpdateTask(JSONObject payload) {
        this.payload = payload;
    }

    @Override
    public void run() {
        ActionRequester.getInstance().send(ActionsEnums.ACTION, payload, null);
    }
}
