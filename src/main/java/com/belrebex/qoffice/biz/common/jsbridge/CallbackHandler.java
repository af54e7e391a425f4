/*
 * One-method interface that takes the finished value, typed by T.
 */
package com.belrebex.qoffice.biz.common.jsbridge;

/**
 * Returned by an asynchronous schema action; the page's host calls it once the result is there.
 */
public interface CallbackHandler<T> {
    void onCallback(T value);
}
