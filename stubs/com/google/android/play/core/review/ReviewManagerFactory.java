// Stand-in for Play in-app review (com.google.android.play:core): a fake review manager, like the
// library's FakeReviewManager. Each request gives a ReviewInfo; a launch shows no dialog and finishes.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.play.core.tasks.Task;

public class ReviewManagerFactory {

    public static ReviewManager create(Context context) {
        return new FakeReviewManager();
    }

    private static class FakeReviewManager implements ReviewManager {

        @Override
        public Task<ReviewInfo> requestReviewFlow() {
            return Task.forResult(new ReviewInfo());
        }

        @Override
        public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
            Log.d("ReviewManager", "review flow finished for " + activity.getLocalClassName());
            return Task.forResult(null);
        }
    }
}
