package com.zalmefen.connect.utils;

/**
 * Work handed to SyncTaskThread; the hooks are ResultCallback2's.
 */
public class BackgroundTask extends ResultCallback2 {
}
