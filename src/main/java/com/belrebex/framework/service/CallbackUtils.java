/*
 * Delivers onBegin, onEnd or onDataReceived to a callback on the main thread: each helper calls it
 * directly when already on the main looper, otherwise posts it to the AppContext main handler. A
 * null callback is ignored. The direct path runs at once while a posted call waits its turn, so a
 * begin posted from a worker can run after an end called on the main thread.
 */
package com.belrebex.framework.service;

import android.os.Looper;

import com.dragon.freeza.AppContext;

public class CallbackUtils {
    public static void runBeginOnMainThread(final SimpleCallback callback) {
        if (callback != null) {
            // myLooper returns null on a thread without a looper, so such threads take the posting
            // branch.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                callback.onBegin();
            } else {
                AppContext.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onBegin();
                    }
                });
            }
        }
    }

    public static void runEndOnMainThread(final SimpleCallback callback) {
        if (callback != null) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                callback.onEnd();
            } else {
                AppContext.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onEnd();
                    }
                });
            }
        }
    }

    /**
     * The same data reference reaches the callback, possibly after this method has returned.
     */
    public static <T> void runDataReceivedOnMainThread(final ApiCallback<T> callback, final T data) {
        if (callback != null) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                callback.onDataReceived(data);
            } else {
                AppContext.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDataReceived(data);
                    }
                });
            }
        }
    }
}
