// Stand-in for a Play Core task that has already succeeded with its result.
package com.google.android.play.core.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<T> {
    private final T result;

    public Task(T result) {
        this.result = result;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onSuccess(result);
        });
        return this;
    }
}
