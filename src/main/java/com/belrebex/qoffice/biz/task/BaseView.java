package com.belrebex.qoffice.biz.task;

/**
 * View side of the task screens' contracts: the presenters call these around their requests.
 */
public interface BaseView {
    /** Shows the waiting state. */
    void logTopActivity();

    /** Ends the waiting state. */
    void checkGestureLock();
}
