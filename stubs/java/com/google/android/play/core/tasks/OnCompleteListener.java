// Stand-in for the app store's (Google Play Core) task listener: only what ViewControl calls.
package com.google.android.play.core.tasks;

/** Called when a task completes. */
public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
