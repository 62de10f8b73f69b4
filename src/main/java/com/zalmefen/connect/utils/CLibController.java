/*
 * Gives one process-wide object through which Java calls the native methods of the "c_game"
 * library. Each method is implemented in that library, takes and returns strings, and is only
 * declared here.
 */
package com.zalmefen.connect.utils;

public class CLibController {

    static {
        // This runs once, when the class is first initialized. If the library cannot be found,
        // loadLibrary throws UnsatisfiedLinkError and the class cannot be used.
        System.loadLibrary("c_game");
    }

    private static final CLibController INSTANCE = new CLibController();

    private CLibController() {
    }

    //Singleton pattern. Will assure one instance of CLibController per VM instance.
    public static CLibController getInstance() {
        return INSTANCE;
    }

    public native String[] getCP();

    public native String getHermezKey(String cp2);

    public native String getUP(String e20);

    public native String getU(String u2);

    public native String getBaseUrlOnline(String u2);

    public native String getBaseUrlOfline(String u2);

    public native String getAF(String u2);

    public native String getCR(String u2);

    public native String getTRI(String u2);

    public native String getGFBI(String u2);

    public native String getAnalyticsUrl(String u2);

    public native String getDE(String u2);

    public native String getMessagingUrl(String u2);

    public native String getX();

    public native String getBundleUrlOnline(String u2);

    public native String getBundleUrlOffline(String u2);

    public native String getRedemptionHistoryUrl(String u2);

}
