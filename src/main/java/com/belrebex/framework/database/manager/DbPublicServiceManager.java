/*
 * Keeps the handler passed to its constructor and offers no other members.
 */
package com.belrebex.framework.database.manager;

import android.os.Handler;

/**
 * 公共服务表管理类. Nothing in the app reads or writes this table through a manager yet; DatabaseManager builds
 * it like the others.
 */
public class DbPublicServiceManager {
    private Handler mHandler;

    public DbPublicServiceManager(Handler handler) {
        this.mHandler = handler;
    }
}
