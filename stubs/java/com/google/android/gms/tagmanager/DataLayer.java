// Stand-in for Google Tag Manager's DataLayer: keeps every push and the merged values (no network).
package com.google.android.gms.tagmanager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataLayer {
    /** Every push, oldest first; an event push holds its name under "event". */
    public final List<Map<String, Object>> pushes = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
    /** The latest value of each key pushed. */
    public final Map<String, Object> values = Collections.synchronizedMap(new HashMap<String, Object>());

    DataLayer() {
    }

    public void pushEvent(String eventName, Map<String, Object> update) {
        Map<String, Object> push = new HashMap<>(update);
        push.put("event", eventName);
        pushes.add(push);
        values.putAll(push);
    }

    /** Alternating keys and values, e.g. mapOf("screenName", "home"). */
    public static Map<String, Object> mapOf(Object... keysAndValues) {
        if (keysAndValues.length % 2 != 0) {
            throw new IllegalArgumentException("mapOf needs an even number of arguments");
        }
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
        }
        return map;
    }
}
