/*
 * Wraps work in a FutureTask and runs it on one shared pool, where waiting tasks are ordered by
 * priority. execute or submit first registers the task with TaskReporter and queues onStart, and
 * then the pool calls run. The FutureTask's done hook calls finish, which unregisters the task,
 * records any error and delivers onCancel or onTaskFinish. For every callback, deliver picks the
 * thread from the background flag.
 */
package com.belrebex.framework.task.base;

import android.os.Process;
import android.util.Log;

import com.belrebex.framework.core.task.TaskCallback;
import com.belrebex.framework.core.task.TaskReporter;
import com.belrebex.framework.task.PriorityThreadPool;
import com.belrebex.framework.task.Task;
import com.belrebex.framework.thread.UiThreadPoster;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A unit of work for the shared priority pool. A task runs either a Runnable, or a Callable whose
 * result goes to a TaskCallback (see TaskCallback for the order of the calls). A failure is
 * retried up to retryCount more times. Higher priority runs first. A background task calls its
 * callback on the worker thread, any other on the main thread. Subclasses that only override
 * the callback methods are callbacks handed to a Task.
 */
public class BaseTask<Result> extends TaskCallback<Result> implements RunnableFuture<Result>, Comparable<BaseTask<?>> {

    /**
     * Up to 8 threads, each kept 30 seconds when idle. The PriorityBlockingQueue orders waiting
     * tasks by compareTo, so a queued high-priority task passes older low-priority ones, but a
     * task that is already running is never preempted.
     */
    private static final PriorityThreadPool POOL = new PriorityThreadPool(8, 8, 30, TimeUnit.SECONDS,
            new PriorityBlockingQueue<Runnable>(), Process.THREAD_PRIORITY_BACKGROUND, TaskReporter.reporter);

    static {
        // Lets even the core threads end after 30 idle seconds, so an idle app keeps no pool
        // threads.
        POOL.allowCoreThreadTimeOut(true);
    }

    protected String name;
    protected String tag;
    protected boolean background;
    protected int priority;
    protected int retryCount;

    private final Runnable runnable;
    private final Callable<Result> callable;
    private final TaskCallback<Result> callback;
    private final FutureTask<Result> future;
    /**
     * Volatile because result and error are written on a worker thread and read from callbacks on
     * other threads.
     */
    private volatile Result result;
    private volatile Throwable error;

    public BaseTask() {
        this(null, null, null);
    }

    protected BaseTask(Runnable runnable) {
        this(runnable, null, null);
    }

    protected BaseTask(Callable<Result> callable, TaskCallback<Result> callback) {
        this(null, callable, callback);
    }

    private BaseTask(Runnable runnable, Callable<Result> callable, TaskCallback<Result> callback) {
        this.runnable = runnable;
        this.callable = callable;
        this.callback = callback;
        // done runs once however the future ends, whether by returning, by throwing or by being
        // cancelled, so finish is the one place that reports the outcome.
        future = new FutureTask<Result>(new Callable<Result>() {
            @Override
            public Result call() throws Exception {
                return runWithRetry();
            }
        }) {
            @Override
            protected void done() {
                finish();
            }
        };
    }

    /**
     * attempt counts from 0, so retryCount 2 allows three runs in all, and the last failure is
     * thrown on into the FutureTask. Only Exception is caught, so an Error ends the task at once.
     */
    private Result runWithRetry() throws Exception {
        for (int attempt = 0; ; attempt++) {
            try {
                if (runnable != null) {
                    runnable.run();
                } else if (callable != null) {
                    result = callable.call();
                    if (callback != null) {
                        // Runs on the worker thread right after a successful call; if it throws,
                        // that counts as a failed attempt and the callable runs again.
                        callback.onTaskRunning((Task<Result>) this);
                    }
                }
                // A Runnable task returns whatever setResult stored, which is null by default.
                return result;
            } catch (Exception e) {
                if (attempt >= retryCount || isCancelled()) {
                    throw e;
                }
            }
        }
    }

    private void finish() {
        TaskReporter.reporter.remove(this);
        // get does not block here because done means the future has finished; a cancelled future
        // is skipped because get would throw CancellationException.
        if (!isCancelled()) {
            try {
                future.get();
            } catch (ExecutionException e) {
                error = e.getCause();
            } catch (InterruptedException e) {
                error = e;
            }
        }
        // Without a callback a failure is only logged, and a cancel passes silently.
        if (callback == null) {
            if (error != null) {
                Log.e("BaseTask", "task " + name + " failed", error);
            }
            return;
        }
        deliver(new Runnable() {
            @Override
            public void run() {
                if (isCancelled()) {
                    callback.onCancel();
                } else {
                    callback.onTaskFinish((Task<Result>) BaseTask.this);
                }
            }
        });
    }

    private void deliver(Runnable r) {
        // In background mode the callback runs on the current thread: the worker thread or the
        // cancelling thread for finish, and the caller of execute or submit for onStart.
        if (background) {
            r.run();
        } else {
            // post always queues, so even a main-thread caller gets the callback later, never
            // inside execute.
            UiThreadPoster.post(r);
        }
    }

    /**
     * onStart is queued before the pool sees the task, and the main Handler runs posts in order,
     * so in main-thread mode onStart comes before onTaskFinish or onCancel.
     */
    private void register() {
        TaskReporter.reporter.add(this);
        if (callback != null) {
            deliver(new Runnable() {
                @Override
                public void run() {
                    callback.onStart();
                }
            });
        }
    }

    public void execute() {
        register();
        POOL.execute(this);
    }

    public Future<Result> submit() {
        register();
        return POOL.submit((Callable<Result>) this);
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public Throwable getError() {
        return error;
    }

    @Override
    public void run() {
        future.run();
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Cancelling triggers done and so onCancel; with mayInterruptIfRunning false the running
        // code goes on, but its outcome is discarded.
        return future.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isCancelled() {
        return future.isCancelled();
    }

    @Override
    public boolean isDone() {
        return future.isDone();
    }

    @Override
    public Result get() throws InterruptedException, ExecutionException {
        return future.get();
    }

    @Override
    public Result get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return future.get(timeout, unit);
    }

    @Override
    public int compareTo(BaseTask<?> another) {
        // Higher priority sorts first: this task's 5 against another's 1 gives 1 - 5 = -4, so this
        // task comes first. Equal priorities give 0, and the queue keeps no order among them.
        return another.priority - priority;
    }
}
