/*
 * Fluent builder over BaseTask: each setter writes one inherited field and returns this, so a task
 * can be configured in one chain before it is run, and the static helpers wrap a Runnable or a
 * Callable with its callback.
 */
package com.belrebex.framework.task;

import android.support.annotation.NonNull;

import com.belrebex.framework.core.task.TaskCallback;
import com.belrebex.framework.task.base.BaseTask;

import java.util.concurrent.Callable;

/**
 * 任务
 *
 * @param <Result> 结果类型
 */
public class Task<Result> extends BaseTask<Result>{

	public Task(Runnable callback) {
        super(callback);
	}

	public Task(Callable<Result> c, TaskCallback<Result> callback) {
        super(c,callback);
	}

	public Task<Result> setName(@NonNull String name) {
		this.name = name;
		return this;
	}

	public Task<Result> setTag(@NonNull String tag) {
		this.tag = tag;
		return this;
	}

    public Task<Result> setBackground(boolean background) {
        this.background = background;
        return this;
    }

    public Task<Result> setPriority(int property) {
        this.priority = property;
        return this;
    }

    public Task<Result> setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public static Task<Void> ofRunnable(Runnable runnable) {
        return new Task<Void>(runnable);
    }

    /**
     * Raw types let any Callable and callback pair through; the Result type is not checked here.
     */
    public static Task ofCallable(Callable c, TaskCallback callback) {
        return new Task<Void>(c,callback);
    }

    /**
     * Builds a task with default settings and calls its inherited execute in a single step.
     */
    public static void executeNow(Runnable r) {
        new Task<Void>(r).execute();
    }
}
