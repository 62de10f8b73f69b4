/*
 * Callback that handlePayload gives CampaignTracker.markViewed in its push branch with a data
 * object; its methods do nothing, so the result of marking the campaign viewed is discarded.
 */
package app.push;

import app.listener.JsonCallback;

import org.json.JSONObject;

class PushCallback extends JsonCallback {
    final NotificationHandler handler;

         PushCallback(NotificationHandler handler) {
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
