/*
 * Subclasses implement only onDataSuccess. onDataReceived forwards to it, onProgress ignores
 * progress, and onException shows a toast on mContext. A subclass can override onException to
 * handle errors its own way.
 */
package com.belrebex.framework.prefs;

import android.content.Context;
import android.text.TextUtils;

import com.belrebex.framework.service.ApiCallback;
import com.dragon.freeza.util.ToastUtils;

/**
 * An ApiCallback bound to a screen's context. Data goes to onDataSuccess; the default error
 * handling shows the error message, when there is one, as a toast.
 */
public abstract class DataCallback<T> implements ApiCallback<T> {

    protected Context mContext;

    public DataCallback(Context context) {
        mContext = context;
    }

    @Override
    public void onDataReceived(T data) {
        onDataSuccess(data);
    }

    @Override
    public void onProgress(Object data, int progress) {
    }

    @Override
    public void onException(int errorCode, String errorMsg) {
        // No toast appears when the context is null or the message is empty. ResponseChecker sends
        // an empty message for codes that have no string.
        if (mContext != null && !TextUtils.isEmpty(errorMsg)) {
            ToastUtils.show(mContext, errorMsg);
        }
    }

    protected abstract void onDataSuccess(T data);
}
