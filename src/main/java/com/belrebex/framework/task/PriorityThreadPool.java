/*
 * Runs tasks on threads from PriorityThreadFactory, named with the "priority-pool-" prefix and
 * created with the given priority, and reports the start and end of each task to a listener.
 * submit passes tasks through without wrapping, so anything submitted must already be a
 * RunnableFuture.
 */
package com.belrebex.framework.task;

import android.support.annotation.NonNull;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 优先级线程池
 *
 */
public final class PriorityThreadPool extends ThreadPoolExecutor {


    private final TaskListener listener;

    /**
     * The listener must be non-null because both hooks call it without checking.
     */
    public PriorityThreadPool(int corePoolSize, int maxPoolSize, long keepAliveTime,
                              TimeUnit unit, BlockingQueue<Runnable> workQueue, final int priority,
                              @NonNull TaskListener listener) {

        super(corePoolSize, maxPoolSize, keepAliveTime, unit, workQueue
                , new PriorityThreadFactory("priority-pool-", priority));
        this.listener = listener;
    }


    /**
     * Returns the submitted object itself as the future instead of wrapping it in a FutureTask; a
     * Runnable that is not a RunnableFuture fails here with ClassCastException.
     */
    @Override
    protected <T> RunnableFuture<T> newTaskFor(Runnable r, T value) {
        return (RunnableFuture<T>) r;
    }

    @Override
    protected <T> RunnableFuture<T> newTaskFor(Callable<T> c) {
        return (RunnableFuture<T>) c;
    }

    /**
     * Runs on the worker thread just before the task; afterExecute likewise reports the task's
     * throwable, or null if it finished normally.
     */
    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        listener.onTaskStart(r);
        super.beforeExecute(t, r);
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        listener.onTaskEnd(r, t);
        super.afterExecute(r, t);
    }

    public interface TaskListener {

        void onTaskStart(Runnable r);

        void onTaskEnd(Runnable r, Throwable throwable);
    }
}
