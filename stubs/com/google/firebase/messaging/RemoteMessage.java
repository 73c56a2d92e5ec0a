/*
 * Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging.RemoteMessage): a message
 * read from a Bundle. Keys: "from" (String), "sent_time" (long, ms), "notification.title",
 * "notification.body", "notification.sound" (the notification part, present when any of these
 * is set); every other String value is a data pair.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    public static class Notification {
        private final String title;
        private final String body;
        private final String sound;

        Notification(String title, String body, String sound) {
            this.title = title;
            this.body = body;
            this.sound = sound;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public String getSound() {
            return sound;
        }
    }

    private final String from;
    private final long sentTime;
    private final Notification notification;
    private final Map<String, String> data = new HashMap<>();

    public RemoteMessage(Bundle bundle) {
        Bundle b = bundle == null ? new Bundle() : bundle;
        from = b.getString("from");
        // A missing sent_time gives the current time in this stub; Firebase's getSentTime gives 0
        // when the sent time is absent.
        sentTime = b.getLong("sent_time", System.currentTimeMillis());
        String title = b.getString("notification.title");
        String body = b.getString("notification.body");
        String sound = b.getString("notification.sound");
        notification = title == null && body == null && sound == null ? null : new Notification(title, body, sound);
        for (String key : b.keySet()) {
            Object value = b.get(key);
            if (value instanceof String && !key.equals("from") && !key.startsWith("notification.")) {
                data.put(key, (String) value);
            }
        }
    }

    public String getFrom() {
        return from;
    }

    public long getSentTime() {
        return sentTime;
    }

    public Notification getNotification() {
        return notification;
    }

    public Map<String, String> getData() {
        return data;
    }
}
