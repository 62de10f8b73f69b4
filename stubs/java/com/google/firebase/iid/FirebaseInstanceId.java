// Stand-in for Firebase's FirebaseInstanceId: the token comes from the system property stub.fcm.token.
package com.google.firebase.iid;

public class FirebaseInstanceId {
    public static final String DEFAULT_TOKEN = "stub-fcm-token";

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return System.getProperty("stub.fcm.token", DEFAULT_TOKEN);
    }
}
