/*
 * Keeps one process-wide instance with two executors. newFixedThreadPool hands out the shared
 * two-thread pool rather than creating a new one, and submit runs work on the cached pool.
 */
package com.belrebex.qoffice.biz.common.jsbridge;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Worker threads for the bridge's picture work: a small fixed pool for the jobs that wait, and a
 * separate pool for the steps they wait on, so a waiting job never holds a thread its steps need.
 */
class ThreadPoolHelper {

    private static final ThreadPoolHelper instance = new ThreadPoolHelper();

    private final ExecutorService fixedPool = Executors.newFixedThreadPool(2);
    /**
     * The cached pool adds threads as needed, so submitted steps never queue behind busy ones.
     */
    private final ExecutorService pool = Executors.newCachedThreadPool();

    static ThreadPoolHelper instance() {
        return instance;
    }

    ExecutorService newFixedThreadPool() {
        return fixedPool;
    }

    Future<?> submit(Runnable runnable) {
        return pool.submit(runnable);
    }
}
