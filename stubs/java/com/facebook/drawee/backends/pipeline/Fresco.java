// Stand-in for Fresco's entry point: nothing here draws through Fresco, so initialize only records the call.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {
    public static volatile boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }
}
