/*
 * Delivers the in-progress list loaded by TaskListActivity.loadTasks to whichever page the pager
 * shows when the result arrives, and records that page as the activity's currentPage.
 */
package com.belrebex.qoffice.biz.task.tasklist;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.service.task.model.TaskVO;

import java.util.List;

class TaskListLoadCallback extends DataCallback {
    final TaskListActivity activity;

    TaskListLoadCallback(TaskListActivity activity,Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onDataSuccess(Object data) {
        // Unlike UnFinishedTasksCallback, this sends the list to a page and not to a presenter
        // view.
        onTasksLoaded(((List)data));
    }

    public void onTasksLoaded(List<TaskVO> taskVOList) {
        activity.currentPage = activity.fragments.get(activity.viewPager.getCurrentItem());
        activity.currentPage.showTasks(taskVOList);
    }
}
