// Stand-in for the OneSignal push SDK (com.onesignal:OneSignal 3.x): an opened notification.
package com.onesignal;

public class OSNotification {

    public OSNotificationPayload payload;

    public OSNotification(OSNotificationPayload payload) {
        this.payload = payload;
    }
}
