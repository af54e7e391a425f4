/*
 * Makes the worker threads for a pool, each with a name and one fixed priority.
 */
package com.belrebex.framework.task;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the threads prefix + number and runs each at the given android.os.Process priority.
 */
public class PriorityThreadFactory implements ThreadFactory {

    private final String prefix;
    private final int priority;
    /**
     * Starts at 0 and is incremented before use, so the first thread is named prefix followed by
     * 1; it is atomic because a pool can create threads from several threads at once.
     */
    private final AtomicInteger count = new AtomicInteger();

    public PriorityThreadFactory(String prefix, int priority) {
        this.prefix = prefix;
        this.priority = priority;
    }

    @Override
    public Thread newThread(final Runnable r) {
        return new Thread(new Runnable() {
            @Override
            public void run() {
                // The priority is set inside the new thread because Process.setThreadPriority
                // changes the calling thread.
                Process.setThreadPriority(priority);
                r.run();
            }
        }, prefix + count.incrementAndGet());
    }
}
