/*
 * Runs a TaskCallback's work on a background thread and reports around it on the constructing
 * thread's Looper. run posts message 0 (onStop), calls onLoad, onResult and onResultWithHandler in
 * that order, then posts message 1 (onStart and onComplete). TaskMessageHandler passes any other
 * message, such as one posted through the handler given to onResultWithHandler, to onMessage.
 */
package com.zalmefen.connect.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class SyncTaskThread extends Thread {

    private Context context;
    private TaskCallback listener;
    private Handler handler = new Handler(new TaskMessageHandler());

    /**
     * This stays null when the two-argument constructor is used, and it is passed unchanged to
     * onResult, onResultWithHandler and onComplete.
     */
    private Object data;

    public SyncTaskThread(Context context, TaskCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    public SyncTaskThread(Context context, Object data, TaskCallback listener) {
        this(context, listener);
        this.data = data;
    }

    @Override
    public void run() {
        handler.sendEmptyMessage(0);
        listener.onLoad(context);
        listener.onResult(context, data);
        listener.onResultWithHandler(context, data, handler);
        handler.sendEmptyMessage(1);
    }

    private class TaskMessageHandler implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                Logger.debug("Started:", "=" + msg.what);
                listener.onStop(context);
            } else if (msg.what == 1) {
                Logger.debug("Done:", "=" + msg.what);
                listener.onStart(context);
                listener.onComplete(context, data);
            } else {
                listener.onMessage(context, msg);
            }
            return true;
        }
    }

}
