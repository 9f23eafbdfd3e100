/*
 * Stand-in for the old Play Core in-app review, which no registry here serves. A store stand-in:
 * its tasks complete at once and no review dialog appears.
 */
package com.google.android.play.core.review;

public class ReviewInfo {
    ReviewInfo() {}
}
