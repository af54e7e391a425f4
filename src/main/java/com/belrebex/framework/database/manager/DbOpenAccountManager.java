/*
 * Persists open-account records (OpenAccountVo mapped to OpenAccountEntity rows keyed by a String
 * openId) through greenDAO. Inserts, replacements and deletes are posted to the injected Handler
 * and run there in posting order. Both query methods read synchronously on the caller's thread.
 * Each operation gets the DaoSession from DatabaseManager when it runs and skips its work if the
 * session is null.
 */
package com.belrebex.framework.database.manager;

import android.os.Handler;

import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.database.generator.DaoSession;
import com.belrebex.framework.database.generator.OpenAccountEntity;
import com.belrebex.framework.database.generator.OpenAccountEntityDao;
import com.belrebex.framework.vo.openaccount.OpenAccountVo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 开放账号表
 */
public class DbOpenAccountManager {
    /**
     * The handler that runs every write. Posting through a single handler keeps the writes in the
     * order they were called.
     */
    private Handler mHandler;

    public DbOpenAccountManager(Handler mHandler) {
        this.mHandler = mHandler;
    }

    /**
     * 刷新一个开放账号信息
     */
    public void refresh(final OpenAccountVo vo){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
                if(daoSession != null) {
                    // insertOrReplace matches on the entity's primary key, so refreshing an
                    // account that is already stored overwrites its row instead of adding a second
                    // one.
                    daoSession.getOpenAccountEntityDao().insertOrReplace(vo.getEntity());
                }
            }
        });
    }

    /**
     * 刷新所有开放账号
     */
    public void refresh(final List<OpenAccountVo> list){
        // Conversion to entities happens on the calling thread before the write is posted. A null
        // list throws here.
        final List<OpenAccountEntity> dbList = new ArrayList<OpenAccountEntity>();
        for (OpenAccountVo vo : list) {
            dbList.add(vo.getEntity());
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
                // list and dbList always have the same size, so this check skips the write for an
                // empty input.
                if(daoSession != null && list.size() > 0) {
                    daoSession.getOpenAccountEntityDao().insertOrReplaceInTx(dbList);
                }
            }
        });
    }

    /**
     * 获取所有开放账号
     */
    public List<OpenAccountVo> query(){
        final List<OpenAccountVo> list = new ArrayList<OpenAccountVo>();
        DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        if(daoSession != null) {
            AbstractDao<OpenAccountEntity, String> dao = daoSession.getOpenAccountEntityDao();
            QueryBuilder<OpenAccountEntity> qb = dao.queryBuilder();
            // Loads every row with no filter and no ordering. The caller gets an empty list, never
            // null, when the table is empty or there is no session.
            List<OpenAccountEntity> objects = qb.list();
            if(objects != null && objects.size() > 0) {
                for (OpenAccountEntity obj : objects) {
                    OpenAccountVo vo = new OpenAccountVo();
                    vo.setFromDb(obj);
                    list.add(vo);
                }
            }
        }
        return list;
    }

    /**
     * 查询一个开放账号
     */
    public OpenAccountVo query(String openId){
        DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        if(daoSession != null) {
            AbstractDao<OpenAccountEntity, String> dao = daoSession.getOpenAccountEntityDao();
            // Looks up a single row by its String primary key. Returns null when there is no match
            // or no session.
            OpenAccountEntity openAccountEntity = dao.load(openId);
            if (openAccountEntity != null) {
                OpenAccountVo vo = new OpenAccountVo();
                vo.setFromDb(openAccountEntity);
                return vo;
            }
        }
        return null;
    }

    /**
     * 删除指定的开放账号
     */
    public void delete(final List<String> openIds) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
                if(daoSession != null) {
                    AbstractDao<OpenAccountEntity, String> dao = daoSession.getOpenAccountEntityDao();
                    QueryBuilder<OpenAccountEntity> qb = dao.queryBuilder();
                    // Removes all matching rows with a single SQL DELETE using IN over openIds.
                    // Any entity objects already cached in the DAO's identity scope are left
                    // untouched.
                    qb.where(OpenAccountEntityDao.Properties.OpenId.in(openIds)).buildDelete().executeDeleteWithoutDetachingEntities();
                }
            }
        });
    }

    /**
     * 删除指定的开放账号
     */
    public void delete(final String openId) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
                if(daoSession != null) {
                    AbstractDao<OpenAccountEntity, String> dao = daoSession.getOpenAccountEntityDao();
                    QueryBuilder<OpenAccountEntity> qb = dao.queryBuilder();
                    // Single-id form of the delete above. It builds an equality condition instead
                    // of IN.
                    qb.where(OpenAccountEntityDao.Properties.OpenId.eq(openId)).buildDelete().executeDeleteWithoutDetachingEntities();
                }
            }
        });
    }
}
