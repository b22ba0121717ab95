package com.norlevan.analytics;

import android.content.Context;
import android.os.Bundle;

/**
 * The app feature events sent to analytics. One instance per app.
 */
public class AppFeatureAnalytics {

    private static AppFeatureAnalytics instance;

    private final AppFeatureAnalyticsUtil analyticsUtil;

    private AppFeatureAnalytics(Context context) {
        analyticsUtil = new AppFeatureAnalyticsUtil(context);
    }

    public static AppFeatureAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new AppFeatureAnalytics(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * status is "true" when the review flow was launched.
     */
    public void onLaunchInAppReview(String status) {
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        analyticsUtil.sendEvent("in_app_review_launch", bundle);
    }
}
