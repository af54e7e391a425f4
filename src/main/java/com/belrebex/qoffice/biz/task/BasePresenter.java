/*
 * Task presenters share this one method, start, with no arguments or result.
 */
package com.belrebex.qoffice.biz.task;

/**
 * Base of the task screens' presenters.
 */
public interface BasePresenter {

    void start();
}
