/*
 * Only stores the handler for the disk record table; it offers no reads or writes.
 */
package com.belrebex.framework.database.manager;

import android.os.Handler;

/**
 * 云盘记录表管理类. Nothing in the app reads or writes this table through a manager yet; DatabaseManager builds
 * it like the others.
 */
public class DbDiskRecordManager {
    private Handler mHandler;

    public DbDiskRecordManager(Handler handler) {
        this.mHandler = handler;
    }
}
