/*
 * Only stores the handler for the contact-matched table; it offers no reads or writes.
 */
package com.belrebex.framework.database.manager;

import android.os.Handler;

/**
 * 通讯录匹配表管理类. Nothing in the app reads or writes this table through a manager yet; DatabaseManager builds
 * it like the others.
 */
public class DbContactMatchedManager {
    private Handler mHandler;

    public DbContactMatchedManager(Handler handler) {
        this.mHandler = handler;
    }
}
