// Stand-in for Firebase Messaging's RemoteMessage: a push message whose notification body comes in
// the "body" extra of the intent that delivers it; without that extra it is a data-only message.
package com.google.firebase.messaging;

import android.os.Bundle;

public class RemoteMessage {
    private final Notification notification;

    public RemoteMessage(Bundle extras) {
        notification = extras.containsKey("body") ? new Notification(extras.getString("body")) : null;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
