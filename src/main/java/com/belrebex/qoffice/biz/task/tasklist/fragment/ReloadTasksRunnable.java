/*
 * Reloads unfinished tasks with force. It reads parentId and type only when it runs, so it uses
 * the fragment's values at that moment.
 */
package com.belrebex.qoffice.biz.task.tasklist.fragment;

class ReloadTasksRunnable implements Runnable {
    final TaskListFragment fragment;

    ReloadTasksRunnable(TaskListFragment taskListFragment) {
        fragment = taskListFragment;
    }

    @Override
    public void run() {
        fragment.presenter.loadUnFinishedTasks(fragment.parentId, fragment.type, true);
    }
}
