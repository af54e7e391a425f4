/*
 * Runnable that asks ClearCacheActivity to recompute its cache size when run, so the refresh can
 * be scheduled as a task.
 */
package com.belrebex.qoffice.biz.setting.activity;

class ClearCacheRefreshTask implements Runnable {

    final ClearCacheActivity activity;

    ClearCacheRefreshTask(ClearCacheActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.computeCacheSize();
    }
}
