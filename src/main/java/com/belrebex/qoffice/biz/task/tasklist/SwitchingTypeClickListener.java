/*
 * Forwards a debounced click on the switching toggle to TaskListActivity.onClick, which shows the
 * status popup, the same handling a title click gets.
 */
package com.belrebex.qoffice.biz.task.tasklist;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SwitchingTypeClickListener extends DebouncingOnClickListener {
    final TaskListActivity$$ViewBinder binder;

    SwitchingTypeClickListener(TaskListActivity$$ViewBinder binder, TaskListActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    final TaskListActivity activity;

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
