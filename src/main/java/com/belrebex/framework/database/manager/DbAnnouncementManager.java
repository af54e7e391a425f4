/*
 * Stores announcements through DatabaseManager's DAO session. refresh, delete and deleteAll post
 * their work to the given Handler, while getAnnouListData and query run at once on the calling
 * thread. Because of that split, a read made right after a write may not see it yet. Every method
 * checks for a missing session: a write then does nothing, and a read returns an empty list or
 * null.
 */
package com.belrebex.framework.database.manager;

import android.os.Handler;

import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.database.generator.AnnouncementList;
import com.belrebex.framework.database.generator.AnnouncementListDao;
import com.belrebex.framework.database.generator.DaoSession;
import com.belrebex.framework.vo.youban.AnnouncementVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告表管理类. Writes are posted to the handler; reads run on the caller's thread.
 */
public class DbAnnouncementManager {
    private Handler mHandler;

    public DbAnnouncementManager(Handler handler) {
        this.mHandler = handler;
    }

    public void refresh(final AnnouncementVo vo) {
        // The entity is taken from vo now, on the caller's thread, not when the posted runnable
        // runs.
        final AnnouncementList entity = vo.getDbEntity();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
                if (daoSession != null) {
                    // insertOrReplace overwrites a row with the same key, so refreshing a stored
                    // announcement updates it.
                    daoSession.getAnnouncementListDao().insertOrReplace(entity);
                }
            }
        });
    }

    /**
     * The entities are built on the caller's thread, so later changes to the list do not reach the
     * database.
     */
    public void refresh(List<AnnouncementVo> list) {
        final List<AnnouncementList> entities = new ArrayList<AnnouncementList>();
        for (AnnouncementVo vo : list) {
            entities.add(vo.getDbEntity());
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
                // An empty list skips the write; otherwise the whole list is saved in one
                // transaction.
                if (daoSession != null && entities.size() > 0) {
                    daoSession.getAnnouncementListDao().insertOrReplaceInTx(entities);
                }
            }
        });
    }

    /**
     * Newest first, at most counts rows. Empty, never null.
     */
    public List<AnnouncementList> getAnnouListData(int counts) {
        DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        if (daoSession == null) {
            return new ArrayList<AnnouncementList>();
        }
        // Sorting by ReleaseTime descending puts the newest first; limit keeps at most counts
        // rows.
        return daoSession.getAnnouncementListDao().queryBuilder()
                .orderDesc(AnnouncementListDao.Properties.ReleaseTime).limit(counts).list();
    }

    /**
     * Null without a session or when no row has this id.
     */
    public AnnouncementVo query(long announcementId) {
        DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        if (daoSession != null) {
            // load looks up the row by its primary key.
            AnnouncementList entity = daoSession.getAnnouncementListDao().load(announcementId);
            if (entity != null) {
                AnnouncementVo vo = new AnnouncementVo();
                vo.setFromDb(entity);
                return vo;
            }
        }
        return null;
    }

    public void delete(final long announcementId) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
                if (daoSession != null) {
                    // An id with no row deletes nothing.
                    daoSession.getAnnouncementListDao().deleteByKey(announcementId);
                }
            }
        });
    }

    public void deleteAll() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
                if (daoSession != null) {
                    // Removes every row of the announcement table.
                    daoSession.getAnnouncementListDao().deleteAll();
                }
            }
        });
    }
}
