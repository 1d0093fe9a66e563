// Stand-in for the FCM client: a() hands out this installation's registration token; no Google service is reached.
package com.google.firebase.messaging;

import java.util.UUID;

public final class FirebaseMessaging {
    public String token;

    public final synchronized String a() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }
}
