/*
 * Keeps the local friend table in step with contact data and answers lookups from it. Writes and
 * deletes are posted to the constructor's Handler. insertOrReplace and both refreshAll overloads
 * return their callback through UiThreadPoster, while delete and deleteAll call back directly on
 * the Handler's thread. Reads run synchronously on the caller's thread. The list reads give back
 * an empty list instead of null when there is no session, and the select methods give back null.
 * Phone or uid lists longer than MAX_COUNT are split with CommonUtils.splitList, and each chunk is
 * queried on its own.
 */
package com.belrebex.framework.database.manager;

import android.os.Handler;

import com.belrebex.protocol.friend.FriendContact;
import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.database.generator.DaoSession;
import com.belrebex.framework.database.generator.FriendEntity;
import com.belrebex.framework.database.generator.FriendEntityDao;
import com.belrebex.framework.database.mapper.FriendEntityMapper;
import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.service.friend.Model.Friend;
import com.belrebex.framework.thread.UiThreadPoster;
import com.belrebex.qoffice.util.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 好友表管理类
 */
@SuppressWarnings("unchecked")
public class DbFriendManager {
    /**
     * Largest list size queried in a single IN clause; 500 values make one query, while 501 take
     * the split path.
     */
    public final static int MAX_COUNT = 500;
    private Handler mHandler;

    public DbFriendManager(Handler handler) {
        this.mHandler = handler;
    }

    /**
     * 向数据库中插入或更新好友
     */
    public void insertOrReplace(final FriendEntity model, final ApiCallback<Void> ac) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
                if (daoSession != null) {
                    // The callback still fires, with null, when the session is missing and nothing
                    // was written.
                    daoSession.getFriendEntityDao().insertOrReplace(model);
                }
                if (ac != null) {
                    UiThreadPoster.post(new Runnable() {
                        @Override
                        public void run() {
                            ac.onDataReceived(null);
                        }
                    });
                }
            }
        });
    }

    /**
     * 通过联系人更新数据库中的所有好友（insertOrReplaceInTx）
     */
    public void refreshAll(final List<FriendContact> contacts, final ApiCallback<List<Friend>> ac) {
        // The contacts are mapped on the caller's thread before posting, so the list is read at
        // call time.
        final FriendEntityMapper mapper = new FriendEntityMapper();
        final List<FriendEntity> list = mapper.transform(contacts);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                List<Friend> newFriends = new ArrayList<>();
                DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
                if (daoSession != null) {
                    daoSession.getFriendEntityDao().insertOrReplaceInTx(list);
                    // The callback gets Friends mapped from the entities just written, or an empty
                    // list if there was no session.
                    newFriends = mapper.transformForFriendEntity(list);
                }
                if (ac != null) {
                    final List<Friend> finalNewFriends = newFriends;
                    UiThreadPoster.post(new Runnable() {
                        @Override
                        public void run() {
                            ac.onDataReceived(finalNewFriends);
                        }
                    });
                }
            }
        });
    }

    /**
     * 通过联系人和电话更新数据库中的好友（insertOrReplaceInTx）
     */
    public void refreshAll(final List<FriendContact> contacts, final List<String> phones, final ApiCallback<List<Friend>> ac) {
        final FriendEntityMapper mapper = new FriendEntityMapper();
        final List<FriendEntity> list = mapper.transform(contacts);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                List<Friend> newFriends = new ArrayList<>();
                DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
                if (daoSession != null) {
                    FriendEntityDao friendEntityDao = daoSession.getFriendEntityDao();
                    friendEntityDao.insertOrReplaceInTx(list);
                    newFriends = mapper.transformForFriendEntity(list);
                    if (phones != null && phones.size() > 0) {
                        // This runs after the insert, so a contact whose mobile appears in phones
                        // is written and then removed in the same run. The two steps are separate
                        // statements, not one transaction.
                        friendEntityDao.queryBuilder().where(FriendEntityDao.Properties.Mobile.in(phones)).buildDelete().executeDeleteWithoutDetachingEntities();
                    }
                }
                if (ac != null) {
                    final List<Friend> finalNewFriends = newFriends;
                    UiThreadPoster.post(new Runnable() {
                        @Override
                        public void run() {
                            ac.onDataReceived(finalNewFriends);
                        }
                    });
                }
            }
        });
    }

    /**
     * 通过FriendEntityMapper获取所有好友
     */
    public List<Friend> queryAllForFriend() {
        FriendEntityMapper mapper = new FriendEntityMapper();
        List<FriendEntity> entities = new ArrayList<>();
        DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        if (daoSession != null) {
            entities = daoSession.getFriendEntityDao().queryBuilder().build().list();
        }
        // With no session the mapper is given an empty list.
        return mapper.transformForFriendEntity(entities);
    }

    /**
     * 获取所有已存好友
     */
    public List<FriendEntity> queryAll() {
        List<FriendEntity> list = new ArrayList<>();
        DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        if (daoSession != null) {
            list = daoSession.getFriendEntityDao().queryBuilder().build().list();
        }
        return list;
    }

    /**
     * 根据手机号码删除好友
     */
    public void delete(final String mobile, final ApiCallback<Void> ac) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
                if (daoSession != null) {
                    FriendEntityDao friendEntityDao = daoSession.getFriendEntityDao();
                    // Removes every row with this mobile, however many there are.
                    friendEntityDao.queryBuilder().where(FriendEntityDao.Properties.Mobile.eq(mobile)).buildDelete().executeDeleteWithoutDetachingEntities();
                }
                if (ac != null) {
                    // Called on the Handler's thread, not posted to the UI thread.
                    ac.onDataReceived(null);
                }
            }
        });
    }

    /**
     * 删除所有好友
     */
    public void deleteAll(final ApiCallback<List<Friend>> ac) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
                if (daoSession != null) {
                    daoSession.getFriendEntityDao().deleteAll();
                }
                if (ac != null) {
                    ac.onDataReceived(null);
                }
            }
        });
    }

    /**
     * 根据uid选择数据库中的好友，若不存在，返回null
     */
    public FriendEntity selectFriendByUid(String uid) {
        FriendEntity friend = null;
        DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        if (daoSession != null) {
            // greenDAO's unique() returns null when no row matches and throws DaoException when
            // more than one row shares this uid.
            friend = daoSession.getFriendEntityDao().queryBuilder().where(FriendEntityDao.Properties.Uid.eq(uid)).build().unique();
        }
        return friend;
    }

    /**
     * 根据手机号码选择数据库中的好友，若不存在，返回null
     */
    public FriendEntity selectFriendByMobile(String mobile) {
        FriendEntity friend = null;
        DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        if (daoSession != null) {
            // Same as above, matching on mobile instead of uid.
            friend = daoSession.getFriendEntityDao().queryBuilder().where(FriendEntityDao.Properties.Mobile.eq(mobile)).build().unique();
        }
        return friend;
    }

    public List<FriendEntity> queryByPhoneList(List<String> phoneList) {
        // Collections.EMPTY_LIST is immutable, so callers cannot add to the result when there is
        // no session.
        List<FriendEntity> friends = Collections.EMPTY_LIST;
        DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        if (daoSession != null) {
            friends = new ArrayList<>();
            if (phoneList.size() > MAX_COUNT) {
                List<List<String>> phoneLists = CommonUtils.splitList(phoneList, MAX_COUNT);
                for (List<String> phones : phoneLists) {
                    friends.addAll(daoSession.getFriendEntityDao().queryBuilder().where(FriendEntityDao.Properties.Mobile.in(phones)).build().list());
                }
            } else {
                // For 500 phones or fewer, the list returned by the query replaces the ArrayList
                // made above.
                friends = daoSession.getFriendEntityDao().queryBuilder().where(FriendEntityDao.Properties.Mobile.in(phoneList)).build().list();
            }
        }
        return friends;
    }

    public List<FriendEntity> queryByUidList(List<String> uidList) {
        List<FriendEntity> friends = Collections.EMPTY_LIST;
        DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        if (daoSession != null) {
            friends = new ArrayList<>();
            if (uidList.size() > MAX_COUNT) {
                List<List<String>> uids = CommonUtils.splitList(uidList, MAX_COUNT);
                for (List<String> uid : uids) {
                    friends.addAll(daoSession.getFriendEntityDao().queryBuilder().where(FriendEntityDao.Properties.Uid.in(uid)).build().list());
                }
            } else {
                // For 500 uids or fewer, one IN query is run over the whole list.
                friends = daoSession.getFriendEntityDao().queryBuilder().where(FriendEntityDao.Properties.Uid.in(uidList)).build().list();
            }
        }
        return friends;
    }
}
