/*
 * A Runnable that looks up one friend request by the given string. It refreshes the request's
 * modify time, moves a new request on to read, writes the row back and then tells the callback on
 * the UI thread. The caller decides which thread runs it. The DAO work happens on that thread, and
 * only the callback is moved to the UI thread.
 */
package com.belrebex.framework.database.manager;

import com.belrebex.framework.thread.UiThreadPoster;
import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.database.generator.DaoSession;
import com.belrebex.framework.database.generator.FriendReqEntity;
import com.belrebex.framework.database.generator.FriendReqEntityDao;
import com.belrebex.framework.service.ApiCallback;
import com.belrebex.qoffice.util.AppConstants;

/**
 * Same flow as the uid variant, but it expects at most one matching row.
 */
class MarkFriendRequestSeenByMobileTask 
    implements Runnable
{

    final DbFriendReqManager manager;
    final String mobile;
    /**
     * Optional; when it is null, nothing is posted.
     */
    final ApiCallback callback;

    MarkFriendRequestSeenByMobileTask(DbFriendReqManager manager, String mobile, ApiCallback callback)
    {
        this.manager = manager;
        this.mobile = mobile;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        if(daoSession != null)
        {
            // unique() throws if more than one row matches and returns null when none does.
            FriendReqEntity friendReqEntity = daoSession.getFriendReqEntityDao().queryBuilder().where(FriendReqEntityDao.Properties.Uid.eq(mobile)).build().unique();
            // When no row matches, nothing is written, but the callback still fires.
            if(friendReqEntity != null)
            {
                // 刷新修改时间，新请求同时推进到下一状态
                if(friendReqEntity.getState().equals(AppConstants.FRIEND_REQ_STATE_AGREED))
                    friendReqEntity.setModifyTime(System.currentTimeMillis());
                else
                if(friendReqEntity.getState().equals(AppConstants.FRIEND_REQ_STATE_NEW))
                {
                    // Only new requests change state (new to read); agreed ones get only a new
                    // time, and other states keep both fields. getState() must not be null,
                    // because equals is called on it.
                    friendReqEntity.setModifyTime(System.currentTimeMillis());
                    friendReqEntity.setState(AppConstants.FRIEND_REQ_STATE_READ);
                }
                // Written back even when no field changed.
                daoSession.getFriendReqEntityDao().update(friendReqEntity);
            }
            // The callback is skipped when no session is open.
            if(callback != null)
                UiThreadPoster.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Always passes null; the callback only signals that the work is done.
                        callback.onDataReceived(null);
                    }
                });
        }
    }
}
