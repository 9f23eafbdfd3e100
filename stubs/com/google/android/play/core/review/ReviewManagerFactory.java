/*
 * Stand-in for the old Play Core in-app review, which no registry here serves. A store stand-in:
 * its tasks complete at once and no review dialog appears.
 */
package com.google.android.play.core.review;

import android.content.Context;

public class ReviewManagerFactory {
    private ReviewManagerFactory() {}

    public static ReviewManager create(Context context) {
        return new ReviewManager();
    }
}
