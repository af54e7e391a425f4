/*
 * Supplies a task's work and its hooks; each hook is empty or only logs, so a subclass overrides
 * just what it needs. call makes the callback a Callable by running doInBackground, which returns
 * null unless overridden.
 */
package com.belrebex.framework.core.task;

import android.util.Log;

import com.belrebex.framework.task.Task;

import java.util.concurrent.Callable;

/**
 * What a Task runs and how it reports. doInBackground (through call) and onTaskRunning run on a
 * worker thread; onStart before them and onTaskFinish after them run on the main thread, unless
 * the task is a background one. By default onTaskFinish passes the result to onResult, which
 * passes it to onSuccess, or the error to onError, and then calls onFinish. A cancelled task
 * gets onCancel alone. The fetch hooks are for the mail fetches that take this callback.
 */
public abstract class TaskCallback<Result> implements Callable<Result> {

    @Override
    public Result call() throws Exception {
        return doInBackground();
    }

    public Result doInBackground() throws Exception {
        return null;
    }

    public void onStart() {
    }

    /**
     * Runs on the worker thread after doInBackground; may replace the result with task.setResult.
     */
    public void onTaskRunning(Task<Result> task) throws Exception {
    }

    /**
     * An error wins over a result: when getError is set, onResult is not called. onFinish runs
     * after either branch.
     */
    public void onTaskFinish(Task<Result> task) {
        if (task.getError() != null) {
            onError(task.getError());
        } else {
            onResult(task.getResult());
        }
        onFinish();
    }

    /**
     * A subclass that overrides onResult without calling super skips onSuccess.
     */
    public void onResult(Result result) {
        onSuccess(result);
    }

    public void onSuccess(Result result) {
    }

    /**
     * The default only logs the throwable; it does not rethrow, so a failure without an override
     * goes unnoticed by callers.
     */
    public void onError(Throwable throwable) {
        Log.e("TaskCallback", "task failed", throwable);
    }

    public void onFinish() {
    }

    public void onCancel() {
    }

    public void onProgress(long total, long current, Object... args) {
    }

    public void onMessageFetched(int requestId, int fetchedCount, Object message) {
    }

    public void addFetchedCount(int fetchCount) {
    }

    public void onFetchError(Throwable throwable) {
        Log.e("TaskCallback", "fetch failed", throwable);
    }
}
