/*
 * Stores group chat messages through the DaoSession from DatabaseManager and turns stored rows
 * back into MessageVo objects. Writes and deletes are posted to mHandler and run later on its
 * thread. Queries run at once on the caller's thread, so a query made just after refresh may not
 * see the new row yet. Every path fetches the session again and does nothing when it is null.
 */
package com.belrebex.framework.database.manager;

import android.os.Handler;

import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.database.generator.DaoSession;
import com.belrebex.framework.database.generator.GroupMessage;
import com.belrebex.framework.database.generator.GroupMessageDao;
import com.belrebex.framework.vo.im.MessageVo;

import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

/**
 * 群消息表管理类. Rows are built from the messages on the caller's thread and written on the handler.
 */
public class DbGroupMessageManager {
    /**
     * Thread that runs every write and delete; posted tasks run one after another in posting
     * order.
     */
    private Handler mHandler;

    public DbGroupMessageManager(Handler handler) {
        this.mHandler = handler;
    }

    public void refresh(MessageVo messageVo) {
        // The row is built here on the caller's thread, and the posted task only writes gm.
        final GroupMessage gm = messageVo.getGroupFromDb();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession session = DatabaseManager.getInstance().getDaoSession();
                if (session != null) {
                    // insertOrReplace goes by the row's primary key, so refreshing a stored
                    // message overwrites it instead of adding a second row.
                    session.getGroupMessageDao().insertOrReplace(gm);
                }
            }
        });
    }

    /**
     * All rows go in one transaction.
     */
    public void refresh(List<MessageVo> messageVos) {
        final List<GroupMessage> groupMessages = new ArrayList<GroupMessage>();
        for (MessageVo messageVo : messageVos) {
            groupMessages.add(messageVo.getGroupFromDb());
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession session = DatabaseManager.getInstance().getDaoSession();
                if (session != null) {
                    session.getGroupMessageDao().insertOrReplaceInTx(groupMessages);
                }
            }
        });
    }

    /**
     * Null without a session or when no message has this id.
     */
    public MessageVo query(long mid) {
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        if (session != null) {
            // load looks the row up by primary key, which is the same key that delete removes by.
            GroupMessage gm = session.getGroupMessageDao().load(mid);
            if (gm != null) {
                // getMessageVo picks the MessageVo kind from the stored type, and setGroupFromDb
                // then fills it from the row.
                MessageVo mv = MessageVo.getMessageVo(gm.getType());
                mv.setGroupFromDb(gm);
                return mv;
            }
        }
        return null;
    }

    /**
     * The newest limitSize messages of cid, newest first; null when there are none.
     */
    public List<MessageVo> queryByCid(String cid, int limitSize) {
        return query(limitSize, GroupMessageDao.Properties.Cid.eq(cid));
    }

    /**
     * The 20 messages of cid before time, newest first; null when there are none.
     */
    public List<MessageVo> queryByCid(String cid, long time) {
        // Time.lt is strict, so passing the time of the oldest message already shown fetches the
        // next 20 older ones without repeating it. A message whose time is exactly equal is
        // skipped.
        return query(20, GroupMessageDao.Properties.Cid.eq(cid), GroupMessageDao.Properties.Time.lt(time));
    }

    /**
     * Every message of this type in cid, newest first; null when there are none.
     */
    public List<MessageVo> queryByCidAndType(String cid, int type) {
        // Integer.MAX_VALUE sets no practical limit on the row count.
        return query(Integer.MAX_VALUE, GroupMessageDao.Properties.Cid.eq(cid), GroupMessageDao.Properties.Type.eq(type));
    }

    /**
     * Shared read path. cond and more are joined with AND, rows come newest first by Time, and at
     * most limitSize are read. The result is null rather than empty when there is no session or
     * nothing matches, so callers must check for null.
     */
    private List<MessageVo> query(int limitSize, WhereCondition cond, WhereCondition... more) {
        List<MessageVo> messageVos = null;
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        if (session != null) {
            for (GroupMessage gm : session.getGroupMessageDao().queryBuilder().where(cond, more)
                    .orderDesc(GroupMessageDao.Properties.Time).limit(limitSize).build().list()) {
                MessageVo mv = MessageVo.getMessageVo(gm.getType());
                mv.setGroupFromDb(gm);
                // The list is created only when the first row arrives, which is why a query with
                // no rows returns null.
                if (messageVos == null) {
                    messageVos = new ArrayList<MessageVo>();
                }
                messageVos.add(mv);
            }
        }
        return messageVos;
    }

    public void delete(final long mid) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession session = DatabaseManager.getInstance().getDaoSession();
                if (session != null) {
                    session.getGroupMessageDao().deleteByKey(mid);
                }
            }
        });
    }

    public void deleteFromCid(final String cid) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession session = DatabaseManager.getInstance().getDaoSession();
                if (session != null) {
                    // A bulk SQL delete; entities already loaded are not detached from the
                    // session's cache.
                    session.getGroupMessageDao().queryBuilder().where(GroupMessageDao.Properties.Cid.eq(cid))
                            .buildDelete().executeDeleteWithoutDetachingEntities();
                }
            }
        });
    }

    public void deleteAll() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession session = DatabaseManager.getInstance().getDaoSession();
                if (session != null) {
                    session.getGroupMessageDao().deleteAll();
                }
            }
        });
    }
}
