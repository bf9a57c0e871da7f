// Stand-in for the app store's (Google Play Core) task type: only what ViewControl calls.
package com.google.android.play.core.tasks;

/** The result of a store call; the stand-in's calls complete at once, so listeners run when added. */
public class Task<T> {
    private final boolean successful;
    private final T result;

    public Task(boolean successful, T result) {
        this.successful = successful;
        this.result = result;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public T getResult() {
        // Returns the stored value even after failure, where Play Core throws.
        return result;
    }
}
