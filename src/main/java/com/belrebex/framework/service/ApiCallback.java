/*
 * Implemented by callers and passed to asynchronous calls. DataCallback supplies defaults for
 * progress and errors.
 */
package com.belrebex.framework.service;

/**
 * Result of an asynchronous call: the data, progress along the way, or an error code with its
 * message.
 */
public interface ApiCallback<T> {

    void onDataReceived(T data);

    void onProgress(Object data, int progress);

    void onException(int errorCode, String errorMsg);
}
