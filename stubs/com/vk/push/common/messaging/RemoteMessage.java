// Stand-in for the push SDK's received message (com.vk.push): extras, data map, message id, notification and its title.
package com.vk.push.common.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class RemoteMessage {
    public final Bundle extras;
    public final Lazy<Map<String, String>> data;
    private final Notification notification;

    public RemoteMessage(Bundle extras, Notification notification) {
        this.extras = extras;
        this.notification = notification;
        // The data map: the string extras outside the "vk." keys.
        this.data = LazyKt.lazy(() -> {
            Map<String, String> data = new HashMap<>();
            for (String key : extras.keySet()) {
                if (!key.startsWith("vk.") && extras.getString(key) != null) {
                    data.put(key, extras.getString(key));
                }
            }
            return data;
        });
    }

    public String getMessageId() {
        return extras.getString("vk.message_id");
    }

    public Notification getNotification() {
        return notification;
    }

    public String getTitle() {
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
