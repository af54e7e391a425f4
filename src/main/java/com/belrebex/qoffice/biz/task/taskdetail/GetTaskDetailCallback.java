/*
 * Handles the task detail response: success rebuilds the header row from presenter.task, the
 * object given to getTaskDetail, and redraws the list.
 */
package com.belrebex.qoffice.biz.task.taskdetail;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.service.task.model.TaskVO;
import com.belrebex.uban.R;

class GetTaskDetailCallback extends DataCallback<TaskVO> {

    final TaskDetailPresenterImpl presenter;

    GetTaskDetailCallback(TaskDetailPresenterImpl presenter, Context context) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    public void onDataSuccess(TaskVO taskVo) {
        presenter.insertHeader(presenter.task);
        presenter.view.showCommentList(presenter.comments);
    }

    @Override
    public void onException(int code, String msg) {
        // Code 481, and codes 1000 or 480, show a message and close the page; 100001 closes it
        // silently; any other code changes nothing.
        if (code == 481) {
            presenter.view.showMessage(R.string.task_not_exist);
            presenter.view.finishPage();
        } else if (code == 1000 || code == 480) {
            presenter.view.showMessage(R.string.not_task_members);
            presenter.view.finishPage();
        } else if (code == 100001) {
            presenter.view.finishPage();
        }
    }
}
