/*
 * Dismisses the sort popup when its content view is touched, and returns false so the touch is not
 * consumed and normal handling still runs.
 */
package com.belrebex.qoffice.biz.task.tasklist;

import android.view.MotionEvent;
import android.view.View;

class SortPopupTouchListener implements android.view.View.OnTouchListener{

    final TaskListActivity activity;

    SortPopupTouchListener(TaskListActivity activity){
        this.activity = activity;
    }
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        activity.dismissPopup();
        return false;
    }
}
