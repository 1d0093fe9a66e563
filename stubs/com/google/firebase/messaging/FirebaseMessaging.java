// Stand-in for the FCM client: blockingGetToken() hands out this installation's registration token; no Google service is reached.
// The setting gardevo.fcm gives its answer: "fail" fails the fetch, "disabled" turns the token API off, "absent"
// leaves the process without an FCM instance; unset, the token is handed out.
package com.google.firebase.messaging;

import appcore.AppInstance;

import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class FirebaseMessaging {
    private static FirebaseMessaging instance;
    public String token;
    public final Metadata metadata = new Metadata();
    public final Executor initExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "Firebase-Messaging");
        t.setDaemon(true);
        return t;
    });

    private static boolean setTo(String answer) {
        return answer.equals(System.getProperty("gardevo.fcm"));
    }

    public static synchronized FirebaseMessaging getInstance(AppInstance app) {
        if (setTo("absent")) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
        }
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public final synchronized String blockingGetToken() {
        if (setTo("fail")) {
            throw new IllegalStateException("SERVICE_NOT_AVAILABLE");
        }
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }

    /** Whether the installation-id token API is disabled. */
    public static final class Metadata {
        public boolean isTokenApiDisabled() {
            return setTo("disabled");
        }
    }
}
