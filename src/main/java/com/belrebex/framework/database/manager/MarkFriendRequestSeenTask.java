/*
 * The update runs on whichever thread runs the task, and only the callback is posted to the UI
 * thread. The lookup goes through the Uid column and may return several rows. State moves from new
 * to read, while an agreed request only gets its modify time refreshed.
 */
package com.belrebex.framework.database.manager;

import com.belrebex.framework.thread.UiThreadPoster;
import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.database.generator.DaoSession;
import com.belrebex.framework.database.generator.FriendReqEntity;
import com.belrebex.framework.database.generator.FriendReqEntityDao;
import com.belrebex.framework.service.ApiCallback;
import com.belrebex.qoffice.util.AppConstants;

import java.util.List;

/**
 * Task that marks the friend request from uid as seen and then notifies the callback on the UI
 * thread. The callback is skipped when no session is open.
 */
class MarkFriendRequestSeenTask 
    implements Runnable
{

    final DbFriendReqManager manager;
    /**
     * Compared for equality with the Uid column.
     */
    final String uid;
    /**
     * Optional; when it is null, nothing is posted.
     */
    final ApiCallback callback;

    MarkFriendRequestSeenTask(DbFriendReqManager manager, String uid, ApiCallback callback)
    {
        this.manager = manager;
        this.uid = uid;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        if(daoSession != null)
        {
            // Several rows may share a uid; only the first returned is touched, and no ordering is
            // applied.
            List<FriendReqEntity> list = daoSession.getFriendReqEntityDao().queryBuilder().where(FriendReqEntityDao.Properties.Uid.eq(uid)).build().list();
            // When nothing matches, no row is written, but the callback still fires.
            if(list != null && list.size() > 0)
            {
                FriendReqEntity friendReqEntity = list.get(0);
                // 刷新修改时间，新请求同时推进到下一状态
                if(friendReqEntity.getState().equals(AppConstants.FRIEND_REQ_STATE_AGREED))
                    friendReqEntity.setModifyTime(System.currentTimeMillis());
                else
                if(friendReqEntity.getState().equals(AppConstants.FRIEND_REQ_STATE_NEW))
                {
                    // Example: a new request gets the current time and the read state. An agreed
                    // request keeps its state and gets only the time. getState() must not be null,
                    // because equals is called on it.
                    friendReqEntity.setModifyTime(System.currentTimeMillis());
                    friendReqEntity.setState(AppConstants.FRIEND_REQ_STATE_READ);
                }
                // Written back even when the state is neither agreed nor new, in which case no
                // field changed.
                daoSession.getFriendReqEntityDao().update(friendReqEntity);
            }
            if(callback != null)
                UiThreadPoster.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Always passes null; the callback only signals completion.
                        callback.onDataReceived(null);
                    }
                });
        }
    }
}
