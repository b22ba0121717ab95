/*
 * Runs the Play in-app review flow for an activity. It first asks the ReviewManager for a
 * ReviewInfo, then launches the review UI with it. Messages go through logAndReport, which logs
 * them and passes them to an optional callback. An analytics event is recorded as soon as the
 * launch has been requested. A failed request with no exception produces no message and no
 * callback.
 */
package com.norlevan.utility;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.norlevan.analytics.AppFeatureAnalytics;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;

public class ReviewApi {

    private final ReviewManager manager;
    private final Activity activity;
    /**
     * Obtained from a shared instance for the activity; the null check before use guards the
     * analytics call.
     */
    private final AppFeatureAnalytics appFeatureAnalytics;

    public ReviewApi(Activity activity) {
        this.activity = activity;
        manager = ReviewManagerFactory.create(activity);
        appFeatureAnalytics = AppFeatureAnalytics.getInstance(activity);
    }

    /**
     * Runs the same flow with no callback, so results are only logged.
     */
    public void requestReviewFlowAPI() {
        requestReviewFlowAPI(null);
    }

    public void requestReviewFlowAPI(final ReviewAPIStatus callback) {
        if (manager != null) {
            manager.requestReviewFlow().addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                @Override
                public void onComplete(@NonNull Task<ReviewInfo> request) {
                    // The ReviewInfo from a successful request is used at once to launch the flow
                    // here.
                    if (request.isSuccessful()) {
                        // start review flow
                        ReviewInfo reviewInfo = request.getResult();

                        manager.launchReviewFlow(activity, reviewInfo)
                                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                                            @Override
                                            public void onSuccess(Void aVoid) {
                                                // The flow has finished. The API does not indicate whether the user
                                                // reviewed or not, or even whether the review dialog was shown. Thus, no
                                                // matter the result, we continue our app flow.
                                                logAndReport(callback, "In-app review launchReviewFlow onSuccess finished");
                                            }
                                        })
                                        .addOnFailureListener(new OnFailureListener() {
                                            @Override
                                            public void onFailure(@NonNull Exception e) {
                                                // There was some problem, log or handle the error code.

                                                logAndReport(callback,"In-app review launchReviewFlow onFailure, reason=" + e.getMessage());
                                            }
                                        });
                        // Recorded right after the launch is requested, before its success or
                        // failure listener runs, so it does not show that a dialog appeared.
                        if (appFeatureAnalytics != null) {
                            appFeatureAnalytics.onLaunchInAppReview("true");
                        }
                    } else {
                        // There was some problem, log or handle the error code.
                        if (request.getException() != null) {
                            // A failed request with no exception reports nothing here.
                            logAndReport(callback,"In-app review requestReviewFlow task.isSuccessful() request failed, reason="
                                    + request.getException().toString()
                            );
                        }
                    }

                }
            });
        }
    }

    /**
     * Empty messages are dropped before logging, and the callback receives exactly the text that
     * was logged.
     */
    private void logAndReport(ReviewAPIStatus callback, String message){
        if (TextUtils.isEmpty(message)) return;

        Utility.log(message);
        if (callback != null) callback.onComplete(message);
    }

    /**
     * Private, so callers outside this class cannot implement it and can only pass null.
     */
    private interface ReviewAPIStatus{
        void onComplete(String log);
    }
}
