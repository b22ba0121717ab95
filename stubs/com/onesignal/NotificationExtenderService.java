// Stand-in for the OneSignal push SDK (com.onesignal:OneSignal 3.x): the service a push reaches.
// Start the app's subclass with startService and the string extra EXTRA_PAYLOAD ("onesignal_payload"),
// the notification as JSON: {"title": "...", "body": "...", "additionalData": {...}} (every key
// optional). onNotificationProcessing then runs; displayNotification posts an Android notification
// (silent when OneSignal.enableSound(false)) whose tap opens NotificationOpenedReceiver.
package com.onesignal;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NotificationExtenderService extends Service {

    public static final String EXTRA_PAYLOAD = "onesignal_payload";

    private static final String TAG = "NotificationExtender";
    private static final String CHANNEL_SOUND = "onesignal_sound";
    private static final String CHANNEL_SILENT = "onesignal_silent";
    private static int lastNotificationId;

    private OSNotificationReceivedResult receivedResult;

    /**
     * Return true when the notification was handled here; false lets the service show it as is.
     */
    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            JSONObject json = new JSONObject(intent.getStringExtra(EXTRA_PAYLOAD));
            OSNotificationPayload payload = new OSNotificationPayload();
            payload.title = json.optString("title");
            payload.body = json.optString("body");
            payload.additionalData = json.optJSONObject("additionalData");
            receivedResult = new OSNotificationReceivedResult(payload);
            if (!onNotificationProcessing(receivedResult)) {
                displayNotification(new OverrideSettings());
            }
        } catch (JSONException e) {
            Log.e(TAG, "Bad notification payload", e);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Posts the notification being processed. Without a title the app's name is shown.
     */
    protected final void displayNotification(OverrideSettings overrideSettings) {
        OSNotificationPayload payload = receivedResult.payload;
        boolean sound = OneSignal.soundEnabled;
        String channelId = sound ? CHANNEL_SOUND : CHANNEL_SILENT;
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Sound belongs to the channel from Android O on, so silent notifications get their own.
            NotificationChannel channel = new NotificationChannel(channelId,
                    sound ? "Notifications" : "Silent notifications", NotificationManager.IMPORTANCE_DEFAULT);
            if (!sound) {
                channel.setSound(null, null);
            }
            manager.createNotificationChannel(channel);
        }

        int id = ++lastNotificationId;
        Intent open = new Intent(this, NotificationOpenedReceiver.class);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (payload.additionalData != null) {
            open.putExtra(NotificationOpenedReceiver.EXTRA_ADDITIONAL_DATA, payload.additionalData.toString());
        }
        PendingIntent contentIntent = PendingIntent.getActivity(this, id, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Like the SDK, fall back to a system icon when the app has none.
        int icon = getApplicationInfo().icon != 0 ? getApplicationInfo().icon : android.R.drawable.ic_popup_reminder;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(icon)
                .setContentTitle(TextUtils.isEmpty(payload.title)
                        ? getApplicationInfo().loadLabel(getPackageManager()) : payload.title)
                .setContentText(payload.body)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        if (sound) {
            // Used before Android O only; later the channel decides.
            builder.setDefaults(Notification.DEFAULT_SOUND);
        }
        manager.notify(id, builder.build());
    }

    /**
     * Changes to the shown notification; the app sets none.
     */
    public static class OverrideSettings {
    }
}
