/*
 * Handles the result of a task edit started by TaskDetailPresenterImpl.editTask. It records 0 for
 * success or 1 for failure on the EditTaskType, then, unless quiet, passes that type to
 * onTaskModified and calls checkGestureLock.
 */
package com.belrebex.qoffice.biz.task.taskdetail;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.service.task.model.EditTaskType;
import com.belrebex.uban.R;

class ModifyTaskCallback extends DataCallback<Void> {

    final TaskDetailPresenterImpl presenter;
    final EditTaskType type;
    /**
     * True when editTask ran with isSubThread set; the result is still recorded, but the view is
     * not touched.
     */
    final boolean quiet;

    ModifyTaskCallback(TaskDetailPresenterImpl presenter, Context context,
            EditTaskType type, boolean quiet) {
        super(context);
        this.presenter = presenter;
        this.type = type;
        this.quiet = quiet;
    }

    @Override
    public void onDataSuccess(Void aVoid) {
        type.setResult(0);
        if (!quiet) {
            presenter.view.onTaskModified(type);
            presenter.view.checkGestureLock();
        }
    }

    @Override
    public void onException(int code, String msg) {
        type.setResult(1);
        if (!quiet) {
            presenter.view.onTaskModified(type);
            presenter.view.checkGestureLock();
            // 487 adds the complete-error message after the view has been told of the failure.
            if (code == 487) {
                presenter.view.showMessage(R.string.task_complete_error);
            }
        }
    }
}
