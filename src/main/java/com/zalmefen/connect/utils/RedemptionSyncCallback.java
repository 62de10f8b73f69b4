/*
 * Applies the server's answer to a redemption upload. When "success" reads "true", the reference
 * numbers listed under data.redemption_codes are deleted from the local ModelRedeemptionValues
 * table. A local broadcast "com.zalmefen.scb.merchent.update" is then sent through the owner
 * thread's context. Any exception while parsing or deleting also sends that broadcast, while a
 * response whose success is not "true" sends none. Error responses are logged and passed on to
 * ApiCallback.
 */
package com.zalmefen.connect.utils;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.zalmefen.connect.dbhandlers.EntertainerDatabaseHandler;
import com.zalmefen.connect.models.ModelErrorResponce;
import com.zalmefen.connect.models.ModelRedeemptionValues;
import com.zalmefen.scbentertainer.AppClass;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.api.ApiCallback;

class RedemptionSyncCallback extends ApiCallback {
    final RedemptionSyncThread owner;

    RedemptionSyncCallback(RedemptionSyncThread owner) {
        this.owner = owner;
    }

    @Override
    public void requestCompleted(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getString("success").equals("true")) {
                EntertainerDatabaseHandler.init(AppClass.getAppContext());
                JSONObject dataObject = jsonObject.getJSONObject("data");

                // The codes may come as a JSON array or as an object keyed by index; any other
                // type leaves this list empty.
                List<Object> valuesToBeDeleted = new ArrayList<Object>();
                Object redemptionCodesObject = dataObject.get("redemption_codes");
                if (redemptionCodesObject instanceof JSONArray) {
                    JSONArray redemptionCodesJSONArray = (JSONArray) redemptionCodesObject;

                    for (int i = 0; i < redemptionCodesJSONArray.length(); i++) {
                        valuesToBeDeleted.add(redemptionCodesJSONArray.getString(i));
                    }
                } else if (redemptionCodesObject instanceof JSONObject) {
                    // Codes keyed "0", "1", ... are read until the first missing index.
                    JSONObject redemptionCodesJSONObject = (JSONObject) redemptionCodesObject;
                    // size stays one ahead of the last key found. For keys "0", "1" and "3", the
                    // loop reads "0" and "1", stops at i = 2 and never reads "3".
                    for (int i = 0, size = 1; i < size; i++) {
                        if (redemptionCodesJSONObject.has(i + "")) {
                            valuesToBeDeleted.add(redemptionCodesJSONObject.getString(i + ""));
                            size++;
                        }
                    }
                }

                EntertainerDatabaseHandler.deleteByStringIn(
                        ModelRedeemptionValues.class,
                        ModelRedeemptionValues.getRefNoColumnName(),
                        valuesToBeDeleted);

                Intent i = new Intent("com.zalmefen.scb.merchent.update");
                LocalBroadcastManager.getInstance(owner.context).sendBroadcast(i);
            }
        } catch (Exception e) {
            // The broadcast is sent here as well, so listeners refresh even when the response
            // could not be applied; a failure to send it is printed too.
            try {
                Intent i = new Intent("com.zalmefen.scb.merchent.update");
                LocalBroadcastManager.getInstance(owner.context).sendBroadcast(i);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }
    }

    @Override
    public void requestEndedWithError(VolleyError error) {

    }

    @Override
    public void requestEndedWithErrorResponce(ModelErrorResponce responce) {
        Logger.error("hitRedeemtionSyncApi" + responce);
        super.requestEndedWithErrorResponce(responce);
    }
}
