/*
 * Handles the reply to a request that changes a task's reminder. Success flips the task's flag and
 * relabels the alarm button, failure shows a toast, and both run the activity's gesture-lock
 * check.
 */
package com.belrebex.qoffice.biz.task.taskdetail;

import android.content.Context;

import com.dragon.freeza.util.ToastUtils;
import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.service.task.model.TaskVO;
import com.belrebex.uban.R;

class RemindToggleCallback extends DataCallback<Void> {

    final TaskDetailActivity activity;
    final TaskVO task;
    final boolean remind;

    RemindToggleCallback(TaskDetailActivity activity, Context context, TaskVO task, boolean remind) {
        super(context);
        this.activity = activity;
        this.task = task;
        this.remind = remind;
    }

    @Override
    public void onDataSuccess(Void aVoid) {
        // Stores the opposite of the flag passed in, e.g. remind true leaves the task with remind
        // false.
        task.setRemind(!remind);
        activity.closeAlarmButton.setText(activity.getString(R.string.task_open_alarm));
        activity.checkGestureLock();
    }

    @Override
    public void onException(int i, String s) {
        activity.checkGestureLock();
        ToastUtils.show(activity, activity.getString(R.string.task_modify_remind_failed));
    }
}
