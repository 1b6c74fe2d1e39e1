// Stand-in for Firebase Realtime Database's error (see FirebaseDatabase): the in-memory tree never fails.
package com.google.firebase.database;

public class DatabaseError {
}
