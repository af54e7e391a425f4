/*
 * Sends a click on the deadline control to AddTaskActivity.onSelectDeadline. Its ButterKnife
 * DebouncingOnClickListener base drops a further click that arrives before the first one has been
 * handled.
 */
package com.belrebex.qoffice.biz.task.addtask;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class OnSelectDeadlineClickListener extends DebouncingOnClickListener {
    final AddTaskActivity$$ViewBinder binder;
    final AddTaskActivity activity;

    OnSelectDeadlineClickListener(AddTaskActivity$$ViewBinder binder, AddTaskActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onSelectDeadline();
    }
}
