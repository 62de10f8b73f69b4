/*
 * Uploads redemptions stored on the device. run posts message 0 (listener.onStop), calls
 * syncRedemptions, then posts message 1 (listener.onStart) once that call returns. syncRedemptions
 * reads every ModelRedeemptionValues row and, if there are any, submits them with a
 * RedemptionSyncCallback. That callback deletes the rows the server confirms and broadcasts
 * through this thread's context.
 */
package com.zalmefen.connect.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zalmefen.connect.dbhandlers.EntertainerDatabaseHandler;
import com.zalmefen.connect.models.ModelRedeemptionValues;
import com.zalmefen.scbentertainer.AppClass;

import java.util.List;

import app.api.ApiRequests;

public class RedemptionSyncThread extends Thread {
    /**
     * This is package-private so RedemptionSyncCallback can send its broadcast with it.
     */
    Context context;
    private ResultCallback2 listener;
    private Handler handler = new Handler(new RedemptionMessageHandler());
    private List<ModelRedeemptionValues> redemptions;

    public RedemptionSyncThread(Context context, ResultCallback2 listener) {
        this.context = context;
        this.listener = listener;

        Logger.error("Sync Call");
    }

    private void syncRedemptions() {
        EntertainerDatabaseHandler.init(AppClass.getAppContext());
        List<Object> responses = EntertainerDatabaseHandler.queryAll(ModelRedeemptionValues.class);
        if (responses != null && responses.size() > 0) {
            // The first row's type is checked before the whole table is read a second time and
            // cast to List<ModelRedeemptionValues>. If the table is empty, redemptions stays null
            // and nothing is submitted.
            if (responses.get(0) instanceof ModelRedeemptionValues) {
                redemptions = (List<ModelRedeemptionValues>) (Object) EntertainerDatabaseHandler.queryAll(ModelRedeemptionValues.class);
            }
        }
        if (redemptions != null && redemptions.size() > 0) {
            ApiRequests.submitRedemption(redemptions, new RedemptionSyncCallback(this));
        }
    }

    @Override
    public void run() {
        handler.sendEmptyMessage(0);
        syncRedemptions();
        handler.sendEmptyMessage(1);
    }

    private class RedemptionMessageHandler implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0 && listener != null) {
                listener.onStop(context);
            } else if (listener != null) {
                listener.onStart(context);
            } else {
                return true;
            }
            return true;
        }
    }

}
