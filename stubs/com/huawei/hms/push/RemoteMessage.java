// Stand-in for com.huawei.hms:push (RemoteMessage), which no registry serves.
package com.huawei.hms.push;

import java.util.Collections;
import java.util.Map;

public class RemoteMessage {
    private final String from;
    private final Map<String, String> data;
    private final Notification notification;

    /**
     * Built from its parts here, whereas the HMS class is built from a Bundle.
     */
    public RemoteMessage(String from, Map<String, String> data, Notification notification) {
        this.from = from;
        this.data = data != null ? data : Collections.emptyMap();
        this.notification = notification;
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getDataOfMap() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String body;

        public Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
