package com.belrebex.qoffice.biz.task;

/**
 * Presenter side of the task screens' contracts.
 */
public interface BasePresenter {
    void start();
}
