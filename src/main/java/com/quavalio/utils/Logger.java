package com.quavalio.utils;

import android.util.Log;

/**
 * Log output of the engagement SDK.
 */
public class Logger {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
