/*
 * Declares two calls that every task view must offer, both without arguments or results.
 */
package com.belrebex.qoffice.biz.task;

/**
 * Base of the task screens' views: the presenters show a blocking progress while a request runs
 * (logTopActivity) and take it away when it answers (checkGestureLock).
 */
public interface BaseView {

    void logTopActivity();

    void checkGestureLock();
}
