package com.belrebex.qoffice.biz.task.taskdetail;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.uban.R;

/**
 * Handles the result of sending a prompt to a task user. Both outcomes call checkGestureLock;
 * success shows the sent message, and failure shows the failed message unless its code is -1.
 */
class SendPromptCallback extends DataCallback<Void> {
    final TaskDetailPresenterImpl presenter;

    SendPromptCallback(TaskDetailPresenterImpl presenter, Context context) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    public void onDataSuccess(Void aVoid) {
        presenter.view.checkGestureLock();
        presenter.view.showMessage(R.string.send_prompt_success);
    }

    @Override
    public void onException(int code, String msg) {
        presenter.view.checkGestureLock();
        if (-1 != code) {
            presenter.view.showMessage(R.string.send_prompt_failed);
        }
    }
}
