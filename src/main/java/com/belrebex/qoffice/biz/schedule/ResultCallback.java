/*
 * Generic one-method callback that returns an operation's result to the caller; for Void
 * operations the value is always null.
 */
package com.belrebex.qoffice.biz.schedule;

public interface ResultCallback<T> {
    void onResult(T t);
}
