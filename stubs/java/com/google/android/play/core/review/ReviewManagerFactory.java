// Stand-in for the app store's (Google Play Core) in-app review factory: only what ViewControl calls.
package com.google.android.play.core.review;

import android.content.Context;

/** Gives the review manager. */
public class ReviewManagerFactory {
    public static ReviewManager create(Context context) {
        // Ignores the context.
        return new ReviewManager();
    }
}
