/*
 * Forwards clicks on a bound task-detail view to the activity's onClick; ButterKnife's debouncing
 * base ignores repeat clicks until it re-enables itself after the current one.
 */
package com.belrebex.qoffice.biz.task.taskdetail;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class TaskDetailClickListener6 extends DebouncingOnClickListener {

    final TaskDetailActivity$$ViewBinder binder;
    final TaskDetailActivity activity;

    TaskDetailClickListener6(TaskDetailActivity$$ViewBinder binder, TaskDetailActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
