// Stand-in for Crashlytics: logged messages are kept in Crashlytics.loggedMessages (no crash reporting service).
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Crashlytics {
    public static final List<String> loggedMessages = Collections.synchronizedList(new ArrayList<String>());

    private final CrashlyticsCore core;

    private Crashlytics(CrashlyticsCore core) {
        this.core = core;
    }

    /**
     * Only adds the message to loggedMessages, whereas Crashlytics attaches logged messages to the
     * next crash report.
     */
    public static void log(String message) {
        loggedMessages.add(message);
    }

    public static class Builder {
        private CrashlyticsCore core;

        public Builder core(CrashlyticsCore core) {
            this.core = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(core);
        }
    }
}
