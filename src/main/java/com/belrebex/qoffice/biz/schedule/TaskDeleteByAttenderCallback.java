/*
 * Completion handler for deleteByAttender that ends the helper's progress on success and, after
 * the inherited error handling, on failure; it reports nothing else.
 */
package com.belrebex.qoffice.biz.schedule;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;

class TaskDeleteByAttenderCallback extends DataCallback<Void>{
    final ScheduleTaskHelper taskHelper;

    TaskDeleteByAttenderCallback(ScheduleTaskHelper taskHelper, Context context) {
        super(context);
        this.taskHelper = taskHelper;
    }

    @Override
    public void onDataSuccess(Void data) {
        onLoaded(data);
    }

    @Override
    public void onException(int exceptionCode, String exceptionMsg) {
        super.onException(exceptionCode, exceptionMsg);
        taskHelper.finishTask();
    }

    public void onLoaded(Void data){
        taskHelper.finishTask();
    }
}
