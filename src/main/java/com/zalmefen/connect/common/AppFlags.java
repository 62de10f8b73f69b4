package com.zalmefen.connect.common;

/**
 * Build switches: DEFAULT_FLAG turns on logging and debug toasts, debugEnabled the debug dialogs.
 */
public class AppFlags {
    public static final boolean DEFAULT_FLAG = false;
    public static boolean debugEnabled = false;
}
