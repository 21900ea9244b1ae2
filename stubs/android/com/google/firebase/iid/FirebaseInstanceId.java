package com.google.firebase.iid;

/**
 * Stand-in for Firebase Instance ID (push token). There is no push service on this host, so no token is ever issued:
 * getToken() answers null, as the real API does before registration completes.
 */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return null;
    }
}
