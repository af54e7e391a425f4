/*
 * Wraps one Handler on the main looper for posting work to the main thread.
 */
package com.belrebex.framework.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs code on the main thread, from any thread. post always queues, even on the main thread.
 */
public class UiThreadPoster {

    /**
     * Bound to the main looper when the class loads, so it can be used from any thread.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        // delayMillis counts from now, and the Runnable still runs on the main thread.
        handler.postDelayed(runnable, delayMillis);
    }
}
