/*
 * Lets the empty view's main button open task creation from the fragment's activity.
 */
package com.belrebex.qoffice.biz.task.tasklist.fragment;

import android.app.Activity;
import android.view.View;

import com.belrebex.qoffice.biz.task.TaskNavigator;

class CreateTaskClickListener implements View.OnClickListener {
    final TaskListFragment fragment;

    CreateTaskClickListener(TaskListFragment taskListFragment) {
        fragment = taskListFragment;
    }

    @Override
    public void onClick(View v) {
        // The null id is cast to Long so the Long overload of createTask is called.
        TaskNavigator.getInstance().createTask(((Activity) fragment.activity), (Long) null);
    }
}
