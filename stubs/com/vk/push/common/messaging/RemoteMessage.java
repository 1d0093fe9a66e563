// Stand-in for the push SDK's received message (com.vk.push): extras v, data map w, id b(), notification c() and its title a().
package com.vk.push.common.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class RemoteMessage {
    public final Bundle v;
    public final Lazy<Map<String, String>> w;
    private final Notification notification;

    public RemoteMessage(Bundle v, Notification notification) {
        this.v = v;
        this.notification = notification;
        // The data map: the string extras outside the "vk." keys.
        this.w = LazyKt.lazy(() -> {
            Map<String, String> data = new HashMap<>();
            for (String key : v.keySet()) {
                if (!key.startsWith("vk.") && v.getString(key) != null) {
                    data.put(key, v.getString(key));
                }
            }
            return data;
        });
    }

    public String b() {
        return v.getString("vk.message_id");
    }

    public Notification c() {
        return notification;
    }

    public String a() {
        return notification.content.title;
    }

    public static final class Notification {
        public final Content content;

        public Notification(Content content) {
            this.content = content;
        }
    }

    public static final class Content {
        public final String title;
        public final String link;

        public Content(String title, String link) {
            this.title = title;
            this.link = link;
        }
    }
}
