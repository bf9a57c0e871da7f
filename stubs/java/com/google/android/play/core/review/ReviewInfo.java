// Stand-in for the app store's (Google Play Core) in-app review token: only what ViewControl uses.
package com.google.android.play.core.review;

/** What requestReviewFlow hands to launchReviewFlow. */
public class ReviewInfo {
}
