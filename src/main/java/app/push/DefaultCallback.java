/*
 * Callback that NotificationHandler gives CampaignTracker.markViewed when a kill-state tap has no
 * data URI; all three methods are empty, so the outcome is dropped.
 */
package app.push;

import app.listener.JsonCallback;

import org.json.JSONObject;

class DefaultCallback extends JsonCallback {
    final NotificationHandler handler;

             DefaultCallback(NotificationHandler handler) {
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
