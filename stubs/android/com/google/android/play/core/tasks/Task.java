// Stand-in for play-core 1.x's Task (see AppUpdateManager): already complete, it hands its result to each
// success listener.
package com.google.android.play.core.tasks;

public class Task<T> {
    private final T result;

    public Task(T result) {
        this.result = result;
    }

    /**
     * Calls the listener at once within this call, whereas Play Core's Task runs success listeners
     * later on the main thread.
     */
    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        listener.onSuccess(result);
        return this;
    }
}
