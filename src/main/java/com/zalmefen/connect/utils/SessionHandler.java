package com.zalmefen.connect.utils;

/**
 * The root check under the name the landing screen uses; isDeviceRooted is RootUtils'.
 */
public class SessionHandler extends RootUtils {
}
