/*
 * Closes the activity's "more" popup whenever a touch reaches the view, then returns false so the
 * touch is not consumed and the view still handles it normally.
 */
package com.belrebex.qoffice.biz.task.taskdetail;

import android.view.MotionEvent;
import android.view.View;

class TaskDetailTouchListener implements View.OnTouchListener {

    final TaskDetailActivity activity;

    TaskDetailTouchListener(TaskDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (activity.morePopup != null && activity.morePopup.isShowing()) {
            activity.morePopup.dismiss();
        }
        return false;
    }
}
