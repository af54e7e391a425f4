/*
 * Completion handler for deleteByHost that ends progress in both outcomes. On failure it also
 * removes the local copy when the server reports the schedule as missing.
 */
package com.belrebex.qoffice.biz.schedule;

import android.content.Context;

import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.uban.R;

class TaskDeleteByHostCallback extends DataCallback<Void>{
    final ScheduleTaskHelper taskHelper;
    final long sid;

    TaskDeleteByHostCallback(ScheduleTaskHelper taskHelper, Context context, long sid) {
        super(context);
        this.taskHelper = taskHelper;
        this.sid = sid;
    }

    @Override
    public void onDataSuccess(Void data) {
        onLoaded(data);
    }

    public void onLoaded(Void data) {
        taskHelper.finishTask();
    }

    @Override
    public void onException(int exceptionCode, String exceptionMsg) {
        super.onException(exceptionCode, exceptionMsg);
        taskHelper.finishTask();
        // The error text is compared with the localized NO_RESOURCE string from the helper's
        // context; on a match, the local row with this sid is deleted.
        if(exceptionMsg.equals(taskHelper.context.getString(R.string.NO_RESOURCE))) {
            DatabaseManager.getInstance().getScheduleManager().deleteBySid(sid);
        }
    }
}
