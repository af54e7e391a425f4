/*
 * On confirming exit, clears the activity's keyboardShown flag, hides the keyboard tied to
 * mEditTask and then finishes the activity.
 */
package com.belrebex.qoffice.biz.task.addtask;

import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;

class ExitConfirmListener implements ConfirmDialog.ConfirmListener {

    final AddTaskActivity activity;

    ExitConfirmListener(AddTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.keyboardShown = false;
        CommonUtils.hideKeyboard(activity, activity.mEditTask);
        activity.finish();
    }
}
