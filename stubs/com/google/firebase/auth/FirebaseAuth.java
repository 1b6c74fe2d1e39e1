// Stand-in for Firebase Auth (a sign-in service, not served here): one user is always signed in, whose uid
// is the system property crushapp.uid (default "me"), read at each call so a run or a test picks who it is.
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return new FirebaseUser(System.getProperty("crushapp.uid", "me"));
    }
}
