/*
 * Thin wrapper around the Firebase Analytics instance for a context: it sets user properties and
 * logs events, and quietly drops events whose bundle is null.
 */
package com.norlevan.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AppFeatureAnalyticsUtil {

    private final FirebaseAnalytics mFirebaseAnalytics;

    AppFeatureAnalyticsUtil(Context context) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public void setUserProperty(String name, String value) {
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.setUserProperty(name, value);
        }
    }

    /**
     * An event with a null bundle is skipped entirely rather than logged without parameters.
     */
    public void sendEvent(String eventName, Bundle bundle) {
        if (mFirebaseAnalytics != null
                && bundle != null) {
            mFirebaseAnalytics.logEvent(eventName, bundle);
        }
    }
}
