/*
 * Posts changes to the friend-request table onto the handler thread. The two mark-read calls pass
 * this manager, the key and the callback to MarkFriendRequestSeenTask and
 * MarkFriendRequestSeenByMobileTask, which run later on that thread. delete does its work inline
 * in the posted runnable and then reports to the UI thread through UiThreadPoster. Since all of
 * these go through one handler, they run in the order they were called.
 */
package com.belrebex.framework.database.manager;

import android.os.Handler;

import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.database.generator.DaoSession;
import com.belrebex.framework.database.generator.FriendReqEntityDao;
import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.thread.UiThreadPoster;

/**
 * 好友请求表管理类. Every write runs on the handler.
 */
public class DbFriendReqManager {
    /**
     * All three operations queue on this handler.
     */
    private Handler mHandler;

    public DbFriendReqManager(Handler handler) {
        this.mHandler = handler;
    }

    /**
     * Marks the request from uid as seen.
     */
    public void markRead(String uid, ApiCallback<Void> callback) {
        // The task gets this manager along with uid and callback; nothing happens until the
        // handler runs it.
        mHandler.post(new MarkFriendRequestSeenTask(this, uid, callback));
    }

    /**
     * Marks the single request stored under this number as seen.
     */
    public void markReadByMobile(String mobile, ApiCallback<Void> callback) {
        mHandler.post(new MarkFriendRequestSeenByMobileTask(this, mobile, callback));
    }

    /**
     * Removes every request from uid, then hands null to the callback on the UI thread.
     */
    public void delete(final String uid, final ApiCallback<Void> callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
                if (daoSession != null) {
                    // Deletes every row whose uid matches, as SQL, without detaching entities
                    // cached in the DAO's identity scope.
                    daoSession.getFriendReqEntityDao().queryBuilder().where(FriendReqEntityDao.Properties.Uid.eq(uid))
                            .buildDelete().executeDeleteWithoutDetachingEntities();
                }
                // Fires even when there was no session and nothing was deleted.
                if (callback != null) {
                    UiThreadPoster.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDataReceived(null);
                        }
                    });
                }
            }
        });
    }
}
