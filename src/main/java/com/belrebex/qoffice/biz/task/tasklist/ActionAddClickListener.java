/*
 * Forwards a debounced click on the add icon to TaskListActivity.onClick, which opens the add-task
 * screen; the debouncing base class drops rapid repeat clicks.
 */
package com.belrebex.qoffice.biz.task.tasklist;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ActionAddClickListener extends DebouncingOnClickListener {
    final TaskListActivity$$ViewBinder binder;
    final TaskListActivity activity;

    ActionAddClickListener(TaskListActivity$$ViewBinder binder, TaskListActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
