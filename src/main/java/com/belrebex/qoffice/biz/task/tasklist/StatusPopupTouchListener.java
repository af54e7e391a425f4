/*
 * Dismisses the status popup and unchecks the switching toggle when its content view is touched;
 * returning false leaves the touch unconsumed.
 */
package com.belrebex.qoffice.biz.task.tasklist;

import android.view.MotionEvent;
import android.view.View;

class StatusPopupTouchListener implements android.view.View.OnTouchListener {
    final TaskListActivity activity;
    StatusPopupTouchListener(TaskListActivity activity){
        this.activity = activity;
    }
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        activity.dismissStatusPopup();
        return false;
    }
}
