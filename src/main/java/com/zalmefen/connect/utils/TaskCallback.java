/*
 * Base callback with empty hooks for task stages; subclasses such as CountryLoader override only
 * the stages they need, and calling super does nothing.
 */
package com.zalmefen.connect.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class TaskCallback {
    public void onLoad(Context argument) {
    }

    public void onComplete(Context argument, Object result) {
    }

    public void onError(Context argument, Object error) {
    }

    public void onStop(Context argument) {
    }

    public void onStart(Context argument) {

    }

    public void onResult(Context argument, Object result) {

    }

    public void onMessage(Context argument, Message message) {

    }

    public void onResultWithHandler(Context argument, Object result, Handler handler) {

    }
}
