// Stand-in for play-core 1.x's success listener (see Task).
package com.google.android.play.core.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
