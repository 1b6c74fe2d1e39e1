// Stand-in for Firebase Realtime Database's reference (see FirebaseDatabase): a path that can be written.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference extends Query {
    DatabaseReference(FirebaseDatabase db, List<String> path) {
        super(db, path, null);
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        for (String key : pathString.split("/")) {
            if (!key.isEmpty()) {
                childPath.add(key);
            }
        }
        return new DatabaseReference(db, childPath);
    }

    /** A new child whose key sorts after those pushed before it. */
    public DatabaseReference push() {
        return child(db.pushKey());
    }

    /** null removes the node. */
    public void setValue(Object value) {
        db.set(path, FirebaseDatabase.toStored(value));
    }
}
