// Stand-in for Answers: logged events are kept in loggedEvents (no network).
package com.crashlytics.android.answers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Answers {
    private static final Answers INSTANCE = new Answers();

    public final List<CustomEvent> loggedEvents = Collections.synchronizedList(new ArrayList<CustomEvent>());

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        loggedEvents.add(event);
    }
}
