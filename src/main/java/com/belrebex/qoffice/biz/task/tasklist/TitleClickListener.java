/*
 * Forwards a debounced click on the title to TaskListActivity.onClick, which handles it like the
 * switching toggle and opens the status popup.
 */
package com.belrebex.qoffice.biz.task.tasklist;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class TitleClickListener extends DebouncingOnClickListener {
    final TaskListActivity$$ViewBinder binder;
    final TaskListActivity activity;

    TitleClickListener(TaskListActivity$$ViewBinder binder, TaskListActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
