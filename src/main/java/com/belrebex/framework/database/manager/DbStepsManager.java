/*
 * Stores one day's step count and goal on mHandler and reads a day's row back at once on the
 * caller's thread. Because writes are queued, getSteps called right after insert may not see the
 * new values yet.
 */
package com.belrebex.framework.database.manager;

import android.os.Handler;

import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.database.generator.DaoSession;
import com.belrebex.framework.database.generator.Steps;

/**
 * 计步表管理类: one row per day, keyed by the day's start in milliseconds.
 */
public class DbStepsManager {
    private Handler mHandler;

    public DbStepsManager(Handler handler) {
        this.mHandler = handler;
    }

    /**
     * Stores the day's step count and goal, replacing what the day had.
     */
    public void insert(final long date, final int steps, final int goal) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
                if (daoSession != null) {
                    // The key is date, so getSteps finds the row only when it is called with
                    // exactly the same millisecond value used here.
                    daoSession.getStepsDao().insertOrReplace(new Steps(date, steps, goal));
                }
            }
        });
    }

    /**
     * The day's row, or null without a session or when the day has none.
     */
    public Steps getSteps(long date) {
        DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        // load goes by primary key.
        return daoSession == null ? null : daoSession.getStepsDao().load(date);
    }
}
