/*
 * Handles taps on OneSignal notifications by relaunching the app at SplashActivity, with the
 * notification's type, data, Category, app_id and web_url fields copied as string extras.
 * Notifications without extra data open nothing here.
 */
package gk.gkquizgame.onesignal;

import android.content.Intent;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import gk.gkquizgame.AppApplication;
import gk.gkquizgame.activity.SplashActivity;

import org.json.JSONObject;

public class ResultNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
    /**
     * Called when a notification is opened; forwards its additional data to the splash screen.
     *
     * @param result The result of the notification opened action.
     */
    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        JSONObject data = result.notification.payload.additionalData;
        if (data != null) {
            Intent intent = new Intent(AppApplication.getInstance(), SplashActivity.class);
            // NEW_TASK is required because the activity is started from the application context
            // rather than from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            // optString with a null fallback yields null for a missing key, so absent fields are
            // left out of the intent rather than sent as empty strings.
            if (data.optString("type", null) != null) {
                intent.putExtra("type", data.optString("type", null));
            }
            if (data.optString("data", null) != null) {
                intent.putExtra("data", data.optString("data", null));
            }

            if (data.optString("Category", null) != null) {
                intent.putExtra("Category", data.optString("Category", null));
            }

            if (data.optString("app_id", null) != null) {
                intent.putExtra("app_id", data.optString("app_id", null));
            }

            if (data.optString("web_url", null) != null) {
                intent.putExtra("web_url", data.optString("web_url", null));
            }

            AppApplication.getInstance().startActivity(intent);


        }

    }
}
