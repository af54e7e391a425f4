/*
 * Keeps one shared set of live tasks under this object's lock. add and remove maintain the set,
 * and report cancels the tasks whose name or tag matches. Of the pool listener methods,
 * onTaskStart does nothing and onTaskEnd only logs failures.
 */
package com.belrebex.framework.core.task;

import android.util.Log;

import com.belrebex.framework.task.PriorityThreadPool;
import com.belrebex.framework.task.base.BaseTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the tasks that have not finished yet, and hears from the pool when a task runs and ends.
 * report(CANCEL_BY_NAME, name) and report(CANCEL_BY_TAG, tag) cancel the unfinished tasks with
 * that name or tag, for example a screen's tasks when it is destroyed.
 */
public class TaskReporter implements PriorityThreadPool.TaskListener {

    public static final int CANCEL_BY_NAME = 1;
    public static final int CANCEL_BY_TAG = 2;

    public static final TaskReporter reporter = new TaskReporter();

    /**
     * A HashSet, so adding the same task twice keeps one entry.
     */
    private final Set<BaseTask<?>> tasks = new HashSet<BaseTask<?>>();

    public synchronized void add(BaseTask<?> task) {
        tasks.add(task);
    }

    public synchronized void remove(BaseTask<?> task) {
        tasks.remove(task);
    }

    /**
     * An unknown code, or a task whose name or tag is null, matches nothing; a null key matches
     * nothing either, since equals(null) is false.
     */
    public void report(int code, String key) {
        List<BaseTask<?>> matched = new ArrayList<BaseTask<?>>();
        synchronized (this) {
            for (BaseTask<?> task : tasks) {
                String value = code == CANCEL_BY_NAME ? task.getName() : code == CANCEL_BY_TAG ? task.getTag() : null;
                if (value != null && value.equals(key)) {
                    matched.add(task);
                }
            }
        }
        // The matches are cancelled after the lock is released, so cancel never runs while the set
        // is being iterated; if cancel leads back to remove, the set is not changed mid-loop.
        for (BaseTask<?> task : matched) {
            task.cancel(true);
        }
    }

    @Override
    public void onTaskStart(Runnable r) {
    }

    @Override
    public void onTaskEnd(Runnable r, Throwable throwable) {
        if (throwable != null) {
            Log.e("TaskReporter", "task ended with an error", throwable);
        }
    }
}
