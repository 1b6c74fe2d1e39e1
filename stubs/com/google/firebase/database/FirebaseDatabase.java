// Stand-in for Firebase Realtime Database (not served here): a tree of nodes held in memory by this process.
// A node is a sorted Map of its children; a leaf is a String, Boolean, Long or Double. A write copies the
// nodes along its path, so the snapshots handed out never change; listeners hear of it on the main looper.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    /** A listener attached at a path; it hears no more once removed. */
    abstract static class Watcher {
        final List<String> path;
        final Object owner;

        Watcher(List<String> path, Object owner) {
            this.path = path;
            this.owner = owner;
        }

        abstract void changed(Map<String, Object> before, Map<String, Object> after);
    }

    Map<String, Object> root = new TreeMap<>();
    final List<Watcher> watchers = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private long pushed;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    /** Runs after the call that caused it has returned. */
    void post(Runnable event) {
        mainHandler.post(event);
    }

    void remove(List<String> path, Object listener) {
        for (Watcher watcher : new ArrayList<>(watchers)) {
            if (watcher.owner == listener && watcher.path.equals(path)) {
                watchers.remove(watcher);
            }
        }
    }

    String pushKey() {
        return String.format("-%012d", ++pushed);
    }

    void set(List<String> path, Object value) {
        Map<String, Object> before = root;
        Map<String, Object> after = (Map<String, Object>) put(root, path, 0, value);
        root = after == null ? new TreeMap<String, Object>() : after;
        for (Watcher watcher : new ArrayList<>(watchers)) {
            watcher.changed(before, root);
        }
    }

    private static Object put(Object node, List<String> path, int depth, Object value) {
        if (depth == path.size()) {
            return ServerValue.increment(node, value);
        }
        TreeMap<String, Object> copy = node instanceof Map ? new TreeMap<>((Map<String, Object>) node) : new TreeMap<String, Object>();
        String key = path.get(depth);
        Object child = put(copy.get(key), path, depth + 1, value);
        if (child == null) {
            copy.remove(key);
        } else {
            copy.put(key, child);
        }
        return copy.isEmpty() ? null : copy;
    }

    /** A value as stored: whole numbers as Long, maps as nodes (an empty one is no node), TIMESTAMP as now. */
    static Object toStored(Object value) {
        if (ServerValue.TIMESTAMP.equals(value)) {
            return System.currentTimeMillis();
        }
        if (value instanceof Map) {
            TreeMap<String, Object> node = new TreeMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = toStored(entry.getValue());
                if (child != null) {
                    node.put(String.valueOf(entry.getKey()), child);
                }
            }
            return node.isEmpty() ? null : node;
        }
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            return d == Math.rint(d) && !Double.isInfinite(d) ? (Object) (long) d : (Object) d;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        return value;
    }
}
