// Stand-in for Firebase Realtime Database's query (see FirebaseDatabase): the node at a path, or, after
// equalTo, only its child of that key. Listeners stay attached until removed.
package com.google.firebase.database;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * Reads come from the database's in-memory root map, and callbacks are queued through db.post and
 * fire only while their watcher is still registered.
 */
public class Query {
    final FirebaseDatabase db;
    final List<String> path;
    private final String onlyKey;

    Query(FirebaseDatabase db, List<String> path, String onlyKey) {
        this.db = db;
        this.path = path;
        this.onlyKey = onlyKey;
    }

    /**
     * Returns this same query with no ordering applied, unlike Firebase, which returns a new query
     * ordered by key.
     */
    public Query orderByKey() {
        return this;
    }

    public Query equalTo(String key) {
        return new Query(db, path, key);
    }

    private Object read(Map<String, Object> root) {
        Object node = root;
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        if (onlyKey == null) {
            return node;
        }
        Object child = node instanceof Map ? ((Map<?, ?>) node).get(onlyKey) : null;
        return child == null ? null : new TreeMap<>(Collections.singletonMap(onlyKey, child));
    }

    private Map<String, Object> children(Map<String, Object> root) {
        Object node = read(root);
        return node instanceof Map ? (Map<String, Object>) node : Collections.<String, Object>emptyMap();
    }

    private DataSnapshot snapshot(Object value) {
        return new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), value);
    }

    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        final FirebaseDatabase.Watcher watcher = new FirebaseDatabase.Watcher(path, listener) {
            @Override
            public void changed(Map<String, Object> before, Map<String, Object> after) {
                final Object value = read(after);
                final FirebaseDatabase.Watcher self = this;
                if (!Objects.equals(read(before), value)) {
                    db.post(new Runnable() {
                        @Override
                        public void run() {
                            if (db.watchers.contains(self)) {
                                listener.onDataChange(snapshot(value));
                            }
                        }
                    });
                }
            }
        };
        final Object value = read(db.root);
        db.post(new Runnable() {
            @Override
            public void run() {
                if (db.watchers.contains(watcher)) {
                    listener.onDataChange(snapshot(value));
                }
            }
        });
        db.watchers.add(watcher);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        db.remove(path, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        db.remove(path, listener);
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final Object value = read(db.root);
        db.post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot(value));
            }
        });
    }

    public ChildEventListener addChildEventListener(final ChildEventListener listener) {
        final Map<String, Object> now = children(db.root);
        final FirebaseDatabase.Watcher watcher = new FirebaseDatabase.Watcher(path, listener) {
            @Override
            public void changed(Map<String, Object> before, Map<String, Object> after) {
                final Map<String, Object> was = children(before);
                final Map<String, Object> is = children(after);
                final FirebaseDatabase.Watcher self = this;
                if (was.equals(is)) {
                    return;
                }
                db.post(new Runnable() {
                    @Override
                    public void run() {
                        for (Map.Entry<String, Object> child : is.entrySet()) {
                            DataSnapshot snapshot = new DataSnapshot(child.getKey(), child.getValue());
                            if (!db.watchers.contains(self)) {
                                return;
                            } else if (!was.containsKey(child.getKey())) {
                                // Passes null as the previous child's key, unlike Firebase, which
                                // gives the key of the preceding sibling for every child but the
                                // first.
                                listener.onChildAdded(snapshot, null);
                            } else if (!was.get(child.getKey()).equals(child.getValue())) {
                                listener.onChildChanged(snapshot, null);
                            }
                        }
                        for (Map.Entry<String, Object> child : was.entrySet()) {
                            if (!is.containsKey(child.getKey()) && db.watchers.contains(self)) {
                                listener.onChildRemoved(new DataSnapshot(child.getKey(), child.getValue()));
                            }
                        }
                    }
                });
            }
        };
        db.post(new Runnable() {
            @Override
            public void run() {
                for (Map.Entry<String, Object> child : now.entrySet()) {
                    if (db.watchers.contains(watcher)) {
                        // The previous child's key is always null here too, unlike Firebase.
                        listener.onChildAdded(new DataSnapshot(child.getKey(), child.getValue()), null);
                    }
                }
            }
        });
        db.watchers.add(watcher);
        return listener;
    }
}
