/*
 * Completion handler for deleteSchedule2 that ends the helper's progress on both success and
 * failure. It holds no caller callback, so the requester gets no result through it.
 */
package com.belrebex.qoffice.biz.schedule;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;

class ScheduleDeleteCallback extends DataCallback<Void>{
    final ScheduleTaskHelper taskHelper;

    ScheduleDeleteCallback(ScheduleTaskHelper taskHelper, Context context) {
        super(context);
        this.taskHelper = taskHelper;
    }

    @Override
    public void onDataSuccess(Void data) {
        onLoaded(data);
    }

    @Override
    public void onProgress(Void data, int curProgress) {

    }

    @Override
    public void onException(int exceptionCode, String exceptionMsg) {
        super.onException(exceptionCode, exceptionMsg);
        taskHelper.finishTask();
    }

    public void onLoaded(Void bo){
        taskHelper.finishTask();
    }
}
