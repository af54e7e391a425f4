/*
 * Forwards a debounced click on the sort icon to TaskListActivity.onClick, which shows the sort
 * popup; the debouncing base class drops rapid repeat clicks.
 */
package com.belrebex.qoffice.biz.task.tasklist;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ActionSortClickListener extends DebouncingOnClickListener {
    final TaskListActivity$$ViewBinder binder;
    final TaskListActivity activity;

    ActionSortClickListener(TaskListActivity$$ViewBinder binder, TaskListActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
