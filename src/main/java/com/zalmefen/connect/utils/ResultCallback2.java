package com.zalmefen.connect.utils;

/**
 * The name most background-task callers use for TaskCallback; the hooks are TaskCallback's.
 */
public class ResultCallback2 extends TaskCallback {
}
