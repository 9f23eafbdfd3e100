/*
 * Stand-in for the old Play Core in-app review, which no registry here serves. A store stand-in:
 * its tasks complete at once and no review dialog appears.
 */
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.play.core.tasks.Task;

public class ReviewManager {
    ReviewManager() {}

    public Task<ReviewInfo> requestReviewFlow() {
        return new Task<ReviewInfo>(true, new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        return new Task<Void>(true, null);
    }
}
