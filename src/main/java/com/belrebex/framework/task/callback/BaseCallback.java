/*
 * An ApiCallback that reacts only to success, by calling onResume.
 */
package com.belrebex.framework.task.callback;

import com.belrebex.framework.service.ApiCallback;

/**
 * A callback for work the caller waits on before going on: when the data arrives, onResume runs
 * the caller's next step. Errors and progress are ignored.
 */
public abstract class BaseCallback<T> implements ApiCallback<T> {

    @Override
    public void onDataReceived(T data) {
        // onResume is called only from here, so a failed call never resumes the caller unless
        // onException is overridden to do so.
        onResume();
    }

    @Override
    public void onProgress(Object data, int progress) {
    }

    @Override
    public void onException(int errorCode, String errorMsg) {
    }

    public void onResume() {
    }
}
