// Stand-in for the OneSignal push SDK (com.onesignal:OneSignal 3.x): no push service. It keeps the
// opened handler registered by startInit(..).init() and the global sound setting.
// handleNotificationOpen is the way in for an opened notification: NotificationOpenedReceiver (the
// tap on a notification that NotificationExtenderService posted) or a test calls it.
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

public class OneSignal {

    private static NotificationOpenedHandler openedHandler;
    static boolean soundEnabled = true;

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static void enableSound(boolean enable) {
        soundEnabled = enable;
    }

    /**
     * Calls the registered handler with a notification holding additionalData (may be null). With
     * no handler registered nothing happens.
     */
    public static void handleNotificationOpen(JSONObject additionalData) {
        if (openedHandler != null) {
            OSNotificationPayload payload = new OSNotificationPayload();
            payload.additionalData = additionalData;
            openedHandler.notificationOpened(new OSNotificationOpenResult(new OSNotification(payload)));
        }
    }

    public static class Builder {

        private NotificationOpenedHandler handler;

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.handler = handler;
            return this;
        }

        public void init() {
            openedHandler = handler;
        }
    }
}
