/*
 * Completion handler for an edit request started by ScheduleTaskHelper. Progress ends through
 * finishTask on both success and failure. Only success calls the caller's ResultCallback, and only
 * when it is non-null.
 */
package com.belrebex.qoffice.biz.schedule;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;

class ScheduleEditCallback extends DataCallback<Void>{
    final ScheduleTaskHelper taskHelper;
    final ResultCallback callback;

    ScheduleEditCallback(ScheduleTaskHelper taskHelper, Context context, ResultCallback callback) {
        super(context);
        this.taskHelper = taskHelper;
        this.callback = callback;
    }

    @Override
    public void onDataSuccess(Void data) {
        onLoaded(data);
    }

    @Override
    public void onException(final int exceptionCode, final String exceptionMsg) {
        // The inherited error handling runs before progress ends; the caller's callback is never
        // called on failure.
        super.onException(exceptionCode, exceptionMsg);
        taskHelper.finishTask();
    }

    public void onLoaded(Void bo) {
        taskHelper.finishTask();
        if(callback != null) {
            callback.onResult(bo);
        }
    }
}
