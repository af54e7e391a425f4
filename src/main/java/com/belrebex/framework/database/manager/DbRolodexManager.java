/*
 * Manages two tables: saved cards (RolodexInfo, matched by their CardId column) and scanned cards
 * (BCradInfo, keyed by uuId). The list loads run on mHandler and give their result to a callback
 * through deliver(), which posts to the UI thread. Single lookups and updateBcardInfo run on the
 * caller's thread, and the other writes are posted. Saved cards are found by card id, not by
 * primary key, so refresh first copies the stored row's id onto the card.
 */
package com.belrebex.framework.database.manager;

import android.os.Handler;

import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.database.generator.BCradInfo;
import com.belrebex.framework.database.generator.BCradInfoDao;
import com.belrebex.framework.database.generator.DaoSession;
import com.belrebex.framework.database.generator.RolodexInfo;
import com.belrebex.framework.database.generator.RolodexInfoDao;
import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.thread.UiThreadPoster;
import com.belrebex.framework.vo.rolodex.RolodexInfoVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 名片表管理类: the saved cards (ROLODEX_INFO) and the scanned pictures waiting for or back from
 * recognition (BCRAD_INFO).
 */
public class DbRolodexManager {
    /**
     * Thread that runs the posted loads and writes.
     */
    private Handler mHandler;

    public DbRolodexManager(Handler handler) {
        this.mHandler = handler;
    }

    /**
     * Loads every saved card on the handler and hands the list to callback on the UI thread.
     */
    public void queryRolodexList(final ApiCallback<List<RolodexInfo>> callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
                // When there is no session an empty list is still delivered, so a non-null
                // callback always gets an answer.
                deliver(daoSession == null ? new ArrayList<RolodexInfo>() : daoSession.getRolodexInfoDao().loadAll(), callback);
            }
        });
    }

    /**
     * Loads every scanned card on the handler and hands the list to callback on the UI thread.
     */
    public void queryUploadList(final ApiCallback<List<BCradInfo>> callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
                deliver(daoSession == null ? new ArrayList<BCradInfo>() : daoSession.getBCradInfoDao().loadAll(), callback);
            }
        });
    }

    /**
     * The saved cards with these card ids; empty without a session.
     */
    public List<RolodexInfo> queryList(List<String> cardIds) {
        DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        // A null or empty id list returns at once, before any IN clause is built.
        if (daoSession == null || cardIds == null || cardIds.size() == 0) {
            return new ArrayList<RolodexInfo>();
        }
        // Rows match any of the ids, and ids with no row are skipped; no order is set, so the
        // result need not follow cardIds.
        return daoSession.getRolodexInfoDao().queryBuilder().where(RolodexInfoDao.Properties.CardId.in(cardIds)).list();
    }

    /**
     * The saved card with this card id, or null.
     */
    public RolodexInfoVo queryVo(String cardId) {
        // The lookup runs on the caller's thread.
        RolodexInfo info = findByCardId(cardId);
        return info == null ? null : new RolodexInfoVo(info);
    }

    /**
     * Stores the card over the saved one with the same card id, if any.
     */
    public void refresh(final RolodexInfo info) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
                if (daoSession != null) {
                    // Example: a card with no id and card id "A", while a row with id 7 holds "A".
                    // The card gets id 7, so insertOrReplace overwrites row 7 instead of adding a
                    // second "A" row. The caller's info object is changed by this.
                    if (info.getId() == null) {
                        RolodexInfo saved = findByCardId(info.getCardId());
                        if (saved != null) {
                            info.setId(saved.getId());
                        }
                    }
                    daoSession.getRolodexInfoDao().insertOrReplace(info);
                }
            }
        });
    }

    public void delete(final RolodexInfo info) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
                if (daoSession != null) {
                    // Deletes by card id, so it works even when info has no primary key. Every row
                    // with that card id goes.
                    daoSession.getRolodexInfoDao().queryBuilder().where(RolodexInfoDao.Properties.CardId.eq(info.getCardId()))
                            .buildDelete().executeDeleteWithoutDetachingEntities();
                }
            }
        });
    }

    public BCradInfo queryBCardById(String uuId) {
        DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        // load goes by the uuId primary key; the result is null without a session.
        return daoSession == null ? null : daoSession.getBCradInfoDao().load(uuId);
    }

    /**
     * Written at once on the caller's thread, so hasUnReadListCount right after sees it.
     */
    public void updateBcardInfo(BCradInfo info) {
        DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        if (daoSession != null) {
            daoSession.getBCradInfoDao().insertOrReplace(info);
        }
    }

    public void delete(final BCradInfo info) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
                if (daoSession != null) {
                    // Removes by uuId; a missing row removes nothing.
                    daoSession.getBCradInfoDao().deleteByKey(info.getUuId());
                }
            }
        });
    }

    /**
     * Whether any scanned card is still unread.
     */
    public boolean hasUnReadListCount() {
        DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        // Counts unread rows in SQL without loading them, and is false without a session.
        return daoSession != null && daoSession.getBCradInfoDao().queryBuilder()
                .where(BCradInfoDao.Properties.HasReaded.eq(false)).count() > 0;
    }

    public void clearUnread() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
                if (daoSession != null) {
                    // Only unread rows are loaded; each is flipped to read, and all are written
                    // back in one transaction.
                    List<BCradInfo> cards = daoSession.getBCradInfoDao().queryBuilder()
                            .where(BCradInfoDao.Properties.HasReaded.eq(false)).list();
                    for (BCradInfo card : cards) {
                        card.setHasReaded(true);
                    }
                    daoSession.getBCradInfoDao().updateInTx(cards);
                }
            }
        });
    }

    private RolodexInfo findByCardId(String cardId) {
        DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        if (daoSession == null) {
            return null;
        }
        List<RolodexInfo> list = daoSession.getRolodexInfoDao().queryBuilder()
                .where(RolodexInfoDao.Properties.CardId.eq(cardId)).list();
        // When several rows share the card id, the first returned is used, with no order applied.
        return list.size() > 0 ? list.get(0) : null;
    }

    /**
     * A null callback drops the data. Otherwise the callback runs on the UI thread after the
     * posting task has already returned.
     */
    private static <T> void deliver(final T data, final ApiCallback<T> callback) {
        if (callback != null) {
            UiThreadPoster.post(new Runnable() {
                @Override
                public void run() {
                    callback.onDataReceived(data);
                }
            });
        }
    }
}
