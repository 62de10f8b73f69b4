/*
 * Builds a location payload for the current user and hands it to AppHelper.postDelayedPayload. The
 * selected location id and name are added only when a user id is stored, defaulting to empty
 * strings, while both company fields are always set.
 */
package com.zalmefen.connect.common;

import com.zalmefen.scbentertainer.AppClass;

import org.json.JSONException;
import org.json.JSONObject;

final class LocationPayloadTask implements Runnable {
    @Override
    public void run() {
        try {
            String userId = UserPreferences.getUserId(AppClass.getAppContext());
            JSONObject locPayload = new JSONObject();
            if (userId != null) {
                locPayload.put("selected_location_id", UserPreferences.getLoginValueWithDefault
                        (AppClass.getAppContext(), "location_" + userId, ""));
            }
            locPayload.put("wlcompany", "ACME");
            locPayload.put("company_name", "ACME");
            if (userId != null) {
                locPayload.put("selected_location_name", UserPreferences.getLoginValueWithDefault
                        (AppClass.getAppContext(), "loc_name_" + userId, ""));
            }
            // Adds a further 7 seconds, so when scheduled by MiscHelper.scheduleLocationUpdate the
            // payload goes out about 15 seconds (8 + 7) after that call.
            AppHelper.postDelayedPayload(locPayload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
