/*
 * Wraps android.util.Log and drops every message unless isLoggingEnabled returns true. Variants
 * without a tag argument log under the fixed tag "Entertainer", and the others use the caller's
 * tag.
 */
package com.zalmefen.connect.utils;

import android.util.Log;

import com.zalmefen.connect.common.AppFlags;

public class Logger {

    public static void debug(String msg) {
        if (isLoggingEnabled()) {
            Log.d("Entertainer", msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (isLoggingEnabled()) {
            Log.d(tag, msg);
        }
    }

    public static void error(String tag, String msg, Throwable throwable) {
        if (isLoggingEnabled()) {
            Log.e(tag, msg, throwable);
        }
    }

    /**
     * Reads AppFlags.DEFAULT_FLAG on every call, and every logging method here depends on it.
     */
    public static boolean isLoggingEnabled() {
        return AppFlags.DEFAULT_FLAG;
    }

    public static void error(String msg) {
        if (isLoggingEnabled()) {
            Log.e("Entertainer", msg);
        }
    }

    public static void error(String tag, String msg) {
        if (isLoggingEnabled()) {
            Log.e(tag, msg);
        }
    }

    public static void verbose(String msg) {
        if (isLoggingEnabled()) {
            Log.v("Entertainer", msg);
        }
    }

    public static void info(String tag, String msg) {
        if (isLoggingEnabled()) {
            Log.i(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (isLoggingEnabled()) {
            Log.w(tag, msg);
        }
    }
}
