// Stand-in for the OneSignal push SDK (com.onesignal:OneSignal): the screenless activity that the tap
// on a posted notification opens (an activity, not a service, since Android 12 blocks starting
// activities from a notification's service). It hands the notification's additional data to
// OneSignal.handleNotificationOpen and finishes.
package com.onesignal;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationOpenedReceiver extends Activity {

    static final String EXTRA_ADDITIONAL_DATA = "onesignal_additional_data";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String data = getIntent().getStringExtra(EXTRA_ADDITIONAL_DATA);
        try {
            OneSignal.handleNotificationOpen(data != null ? new JSONObject(data) : null);
        } catch (JSONException e) {
            Log.e("NotificationOpened", "Bad additional data", e);
        }
        finish();
    }
}
