// Stand-in for the OneSignal push SDK (com.onesignal:OneSignal 3.x): a received notification, as
// NotificationExtenderService.onNotificationProcessing gets it.
package com.onesignal;

public class OSNotificationReceivedResult {

    public OSNotificationPayload payload;

    public OSNotificationReceivedResult(OSNotificationPayload payload) {
        this.payload = payload;
    }
}
