/*
 * Reports the result of sending a prompt for a task. Success shows a toast and redraws the list.
 * An error shows a failure toast, and the error code and message are not shown.
 */
package com.belrebex.qoffice.biz.task.tasklist.fragment;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.uban.R;

class SendTaskCallback extends DataCallback<Void> {
    final TaskListFragment fragment;

    SendTaskCallback(TaskListFragment taskListFragment, Context context) {
        super(context);
        fragment = taskListFragment;
    }

    @Override
    public void onDataSuccess(Void result) {
        onSendSuccess(result);
    }

    public void onSendSuccess(Void result) {
        fragment.showShortToast(R.string.send_prompt_success);
        fragment.refreshList();
    }

    @Override
    public void onException(int errorCode, String errorMsg) {
        fragment.showShortToast(R.string.send_prompt_failed);
    }
}
