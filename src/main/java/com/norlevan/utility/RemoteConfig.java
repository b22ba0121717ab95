/*
 * Loads a per-app JSON feature config from Firebase Remote Config and hands the parsed rating and
 * update settings to a callback. Callers must use newInstance, then initialize, then fetch. Until
 * initialize runs, the Remote Config field is null. fetch stores the callback, and once the fetch
 * and any activation finish, reportAppsFeature reads the value under the package-derived key. It
 * parses the "rating" and "app_update" objects through Utility into a RemoteModel, or reports an
 * error string.
 */
package com.norlevan.utility;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.norlevan.R;
import com.norlevan.interfaces.RemoteCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfig {

    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    private static final String KEY_APPSFEATURE = "_appsfeature";
    private final Activity activity;
    /**
     * Replaced on each fetch call, so only the most recent callback receives the result.
     */
    private RemoteCallback remoteCallback;
    private final String packageName;

    private RemoteConfig(Activity activity) {
        this.activity = activity;
        this.packageName = activity.getApplicationContext().getPackageName();
    }

    public static RemoteConfig newInstance(Activity activity) {
        return new RemoteConfig(activity);
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    public RemoteConfig initialize() {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // Limit fetches to at most one per hour.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        // Applied asynchronously; the call does not wait for the settings to take effect.
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        // Set default Remote Config parameter values.
        mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);
        return this;
    }

    public void fetch(RemoteCallback remoteCallback) {
        this.remoteCallback = remoteCallback;
        // cacheExpiration (in seconds) is set the same as minimumFetchIntervalInSeconds
        long cacheExpiration =
                mFirebaseRemoteConfig.getInfo()
                        .getConfigSettings().getMinimumFetchIntervalInSeconds();

        // Listeners are tied to the activity, so they are not called once that activity is
        // stopped.
        mFirebaseRemoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // A failed fetch still proceeds. The value comes from the last activated
                        // config or the XML defaults and is reported with status "failure". After a
                        // successful fetch the value is read once activation has finished.
                        if (task.isSuccessful()) {
                            // The Boolean from activation is ignored: "success" is reported
                            // whenever activation finishes, even if nothing new was applied.
                            mFirebaseRemoteConfig.activate().addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
                                @Override
                                public void onComplete(@NonNull Task<Boolean> task) {
                                    reportAppsFeature("success");
                                }
                            });
                            // Stops the failure report below from also running after a successful
                            // fetch.
                            return;
                        }
                        reportAppsFeature("failure");
                    }
                });
    }

    /**
     * Status is passed through unchanged. An empty value gives onError. A missing or non-object
     * "rating" or "app_update" throws JSONException, which also ends in onError with the exception
     * text.
     */
    private void reportAppsFeature(String status) {
        String appsfeatureKey = getAppsfeatureKey();
        String appsfeatureValue = mFirebaseRemoteConfig.getString(appsfeatureKey);
        if (TextUtils.isEmpty(appsfeatureValue)) {
            if (remoteCallback != null) {
                remoteCallback.onError("Firebase config is not setup yet!");
            }
            return;
        }

        try {
            JSONObject mainObject = new JSONObject(appsfeatureValue);
            JSONObject ratingJson = mainObject.getJSONObject("rating");
            JSONObject updateJson = mainObject.getJSONObject("app_update");

            Rating rating = Utility.parseRatingJsonData(ratingJson);
            Version version = Utility.parseUpdateJsonData(updateJson);

            if (remoteCallback != null) {
                remoteCallback.onComplete(status, new RemoteModel(version, rating));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (remoteCallback != null) {
                remoteCallback.onError(e.toString());
            }
        }
    }

    private String getAppsfeatureKey() {
        // Example: "com.example.app" becomes "com_example_app_appsfeature".
        return packageName.replaceAll("\\.", "_") + KEY_APPSFEATURE;
    }
}
