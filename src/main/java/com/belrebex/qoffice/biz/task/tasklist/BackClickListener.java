/*
 * Forwards a debounced click on the back icon to TaskListActivity.onClick, which logs an analytics
 * event and finishes the activity; rapid repeat clicks are dropped.
 */
package com.belrebex.qoffice.biz.task.tasklist;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BackClickListener extends DebouncingOnClickListener {
    final TaskListActivity$$ViewBinder binder;
    final TaskListActivity activity;

    BackClickListener(TaskListActivity$$ViewBinder binder, TaskListActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
