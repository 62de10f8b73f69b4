/*
 * Callback that NotificationHandler gives CampaignTracker.trackAction for a kill-state tap that
 * carried a data URI; every method is empty, so that call's outcome is dropped.
 */
package app.push;

import app.listener.JsonCallback;

import org.json.JSONObject;

class BothCallback extends JsonCallback {
    final NotificationHandler handler;

           BothCallback(NotificationHandler handler) {
                this.handler = handler;
            }
            @Override
            public void onComplete() {
            }

            @Override
            public void onJsonResult(JSONObject result) {
            }

            @Override
            public void onError(String reason) {

            }
        }
