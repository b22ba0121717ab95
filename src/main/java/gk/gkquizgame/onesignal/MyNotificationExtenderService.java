/*
 * Intercepts each incoming OneSignal notification and switches sound off when its extra data
 * carries sound "0", on otherwise. It then displays the notification with default override
 * settings.
 */
package gk.gkquizgame.onesignal;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;
import com.onesignal.OneSignal;

public class MyNotificationExtenderService extends NotificationExtenderService {

    String TAG = "MyNotificationExtender";

    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {
        // A "sound" value of "0" in the payload silences the notification
        if (receivedResult.payload.additionalData != null
                && receivedResult.payload.additionalData.optString("sound").equalsIgnoreCase("0")) {
            OneSignal.enableSound(false);
        } else {
            OneSignal.enableSound(true);
        }

        displayNotification(new OverrideSettings());

        // Returning true tells OneSignal the notification is handled, so it does not show its own
        // copy alongside the one displayed above.
        return true;
    }

}
