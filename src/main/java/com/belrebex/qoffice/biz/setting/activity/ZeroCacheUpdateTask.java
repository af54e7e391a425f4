/*
 * Main-thread follow-up to ClearCacheTask that reaches the activity through the task, closes the
 * progress dialog and sets the cache label to the zero_kb string.
 */
package com.belrebex.qoffice.biz.setting.activity;

import com.belrebex.uban.R;

class ZeroCacheUpdateTask implements Runnable {

    final ClearCacheTask task;

    ZeroCacheUpdateTask(ClearCacheTask task) {
        this.task = task;
    }

    @Override
    public void run() {

        task.activity.hideProgressDialog();
        // A fixed zero string is shown instead of measuring again, because the directories were
        // just deleted.
        task.activity.tvCache.setText(task.activity.getResources().getString(R.string.zero_kb));
    }
}
