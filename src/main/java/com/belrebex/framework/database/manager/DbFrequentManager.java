/*
 * Only stores the handler for the frequent-contact table; it offers no reads or writes.
 */
package com.belrebex.framework.database.manager;

import android.os.Handler;

/**
 * 常用联系人表管理类. Nothing in the app reads or writes this table through a manager yet; DatabaseManager builds
 * it like the others.
 */
public class DbFrequentManager {
    private Handler mHandler;

    public DbFrequentManager(Handler handler) {
        this.mHandler = handler;
    }
}
