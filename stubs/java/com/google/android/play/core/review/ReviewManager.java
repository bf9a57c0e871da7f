// Stand-in for the app store's (Google Play Core) in-app review service: only what ViewControl calls.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.play.core.tasks.Task;

/** No store here: a review flow can't be had; a launched flow just completes. */
public class ReviewManager {

    /** Unsuccessful, as without a store. */
    public Task<ReviewInfo> requestReviewFlow() {
        // Always unsuccessful with a null result, unlike a real store.
        return new Task<>(false, null);
    }

    /** Completes without showing anything. */
    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        return new Task<>(true, null);
    }
}
