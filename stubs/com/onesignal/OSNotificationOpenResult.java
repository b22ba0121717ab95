// Stand-in for the OneSignal push SDK (com.onesignal:OneSignal 3.x): what the opened handler receives.
package com.onesignal;

public class OSNotificationOpenResult {

    public OSNotification notification;

    public OSNotificationOpenResult(OSNotification notification) {
        this.notification = notification;
    }
}
