/*
 * Forwards a long press on the view it is attached to onto the activity's content editor, so the
 * editor runs its own long-click handling.
 */
package com.belrebex.qoffice.biz.schedule;

import android.view.View;

class AddOrShowScheduleLongClickListener implements View.OnLongClickListener {
    final AddOrShowScheduleActivity activity;

    AddOrShowScheduleLongClickListener(AddOrShowScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.contentEdit.performLongClick();
        // Returning false leaves the press unconsumed, so the pressed view may still run its own
        // long-click handling.
        return false;
    }
}
