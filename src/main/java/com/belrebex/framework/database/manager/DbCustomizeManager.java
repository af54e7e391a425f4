/*
 * Reads and writes user customization entries. queryByDate runs on the caller's thread and returns
 * entries of one type whose time window includes the current moment. deleteAll and insert post
 * work to the handler thread, while syncDeleteAll and syncInsert do the same work at once on the
 * calling thread. The posted versions simply call the sync ones.
 */
package com.belrebex.framework.database.manager;

import android.os.Handler;

import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.database.generator.CustomizeEntity;
import com.belrebex.framework.database.generator.CustomizeEntityDao;
import com.belrebex.framework.database.generator.DaoSession;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:用户自定义操作类
 */

public class DbCustomizeManager {

    /**
     * Used only by the posted deleteAll and insert.
     */
    private Handler mHandler;


    public DbCustomizeManager(Handler handler) {
        this.mHandler = handler;
    }

    /**
     * Returns null when there is no session.
     */
    public List<CustomizeEntity> queryByDate(int type){
        List<CustomizeEntity> result;

        DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        // The clock is read once, so both time comparisons use the same instant.
        long ms = System.currentTimeMillis();
        if (daoSession != null) {
            CustomizeEntityDao customizeEntityDao = daoSession.getCustomizeEntityDao();
            QueryBuilder<CustomizeEntity> query = customizeEntityDao.queryBuilder();
            // type为-1时匹配通配类型"*"
            String typeKey = type == -1 ? "*" : type + "";
            // The where and whereOr conditions are ANDed: type matches, begin ≤ now, and end is
            // after now or is 0 (open-ended). For example, with now 1000, an entry from 500 with
            // end 0 matches, while one from 500 to 900 does not.
            query.where(CustomizeEntityDao.Properties.Type.eq(typeKey), CustomizeEntityDao.Properties.BeginMs.le(ms))
                    .whereOr(CustomizeEntityDao.Properties.EndMs.gt(ms), CustomizeEntityDao.Properties.EndMs.eq(0));
            result = query.build().list();
            return result;
        }
        return null;
    }

    public void deleteAll(){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs the sync delete on the handler thread.
                syncDeleteAll();
            }
        });
    }

    /**
     * Runs on the caller's thread; use it when the delete must finish before the next step.
     */
    public void syncDeleteAll(){
        DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        if (daoSession != null) {
            daoSession.getCustomizeEntityDao().deleteAll();
        }
    }

    /**
     * The list is read later on the handler thread, so the caller should not change it after this
     * call.
     */
    public void insert(final ArrayList<CustomizeEntity> customizeEntities){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                syncInsert(customizeEntities);
            }
        });
    }

    public void syncInsert(final ArrayList<CustomizeEntity> customizeEntities){
        DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        if (daoSession != null) {
            // All entries are inserted in one transaction, so a failure on any row stops the batch
            // from being committed.
            daoSession.getCustomizeEntityDao().insertInTx(customizeEntities);
        }
    }
}
