/*
 * Handles the reply to the openRemind request sent from TaskDetailActivity. On success it flips
 * the task's remind flag and relabels the popup button with the close-alarm text. On failure it
 * shows an error toast. Both paths call checkGestureLock, which dismisses the progress shown
 * before the request.
 */
package com.belrebex.qoffice.biz.task.taskdetail;

import android.content.Context;

import com.dragon.freeza.util.ToastUtils;
import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.service.task.model.TaskVO;
import com.belrebex.uban.R;

class RemindUpdateCallback extends DataCallback<Void> {
    final TaskDetailActivity activity;
    final TaskVO task;
    final boolean remind;

    RemindUpdateCallback(TaskDetailActivity activity, Context context, TaskVO task, boolean remind) {
        super(context);
        this.activity = activity;
        this.task = task;
        this.remind = remind;
    }

    @Override
    public void onDataSuccess(Void aVoid) {
        onRemindSaved(aVoid);

    }

    /**
     * remind holds the flag captured at click time, so !remind is the new state; on the open path
     * remind is false, so the task ends with remind set to true.
     */
    public void onRemindSaved(Void aVoid) {
        task.setRemind(!remind);
        activity.closeAlarmButton.setText(activity.getString(R.string.task_close_alarm));
        activity.checkGestureLock();
    }

    /**
     * The task's flag and the button label are left as they were, so the popup still offers the
     * same action.
     */
    @Override
    public void onException(int i, String s) {
        activity.checkGestureLock();
        ToastUtils.show(activity, activity.getString(R.string.task_modify_remind_failed));
    }
}
