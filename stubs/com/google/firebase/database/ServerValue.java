// Stand-in for Firebase Realtime Database's server values (see FirebaseDatabase).
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

public class ServerValue {
    /** Stored as the time of the write, in milliseconds. */
    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(".sv", "timestamp");

    /** Stored as the number there (0 if none) plus delta, in the same write. */
    public static Object increment(long delta) {
        return Collections.singletonMap(".sv", Collections.singletonMap("increment", delta));
    }

    /** The value to store over the old one: value itself, unless it is an increment. */
    static Object increment(Object old, Object value) {
        Object sv = value instanceof Map ? ((Map<?, ?>) value).get(".sv") : null;
        if (!(sv instanceof Map)) {
            return value;
        }
        long delta = ((Number) ((Map<?, ?>) sv).get("increment")).longValue();
        return (old instanceof Long ? (Long) old : 0L) + delta;
    }
}
