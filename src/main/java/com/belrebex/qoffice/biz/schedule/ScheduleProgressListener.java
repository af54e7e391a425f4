/*
 * Progress hook: showProgress is called when a request starts and hideProgress when it ends.
 */
package com.belrebex.qoffice.biz.schedule;

public interface ScheduleProgressListener {
    void showProgress();

    void hideProgress();
}
