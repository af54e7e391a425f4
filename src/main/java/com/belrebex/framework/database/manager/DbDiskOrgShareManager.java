/*
 * Only stores the handler for the disk org-share table; it offers no reads or writes.
 */
package com.belrebex.framework.database.manager;

import android.os.Handler;

/**
 * 云盘组织共享表管理类. Nothing in the app reads or writes this table through a manager yet; DatabaseManager builds
 * it like the others.
 */
public class DbDiskOrgShareManager {
    private Handler mHandler;

    public DbDiskOrgShareManager(Handler handler) {
        this.mHandler = handler;
    }
}
