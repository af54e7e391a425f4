/*
 * Stores cloud contacts built from CloudContactVo. The number and email lists are saved as JSON
 * text with Gson and parsed back into string lists on read. refresh, delAll and delById all pass
 * their work to the private post helper. Reads go straight to the session. When there is no
 * session, a write does nothing but its callback still fires, so a callback does not prove
 * anything was stored.
 */
package com.belrebex.framework.database.manager;

import android.os.Handler;

import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.database.generator.CloudContact;
import com.belrebex.framework.database.generator.CloudContactDao;
import com.belrebex.framework.database.generator.DaoSession;
import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.thread.UiThreadPoster;
import com.belrebex.framework.vo.contacts.CloudContactVo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 云通讯录表管理类. Each write runs on the handler, then the callback, if any, gets null on the UI
 * thread.
 */
public class DbCloudContactManager {
    /**
     * Only post uses the handler, so every write for this table runs on its thread in call order.
     */
    private Handler mHandler;

    public DbCloudContactManager(Handler handler) {
        this.mHandler = handler;
    }

    /**
     * Stores the contacts, replacing rows with the same contactId. Phone numbers and addresses are
     * kept as JSON lists.
     */
    public void refresh(List<CloudContactVo> list, ApiCallback<Void> callback) {
        // A null number or email list is stored as the JSON text null, and queryAll gives it back
        // as null.
        Gson gson = new Gson();
        final List<CloudContact> contacts = new ArrayList<CloudContact>();
        for (CloudContactVo vo : list) {
            // Conversion runs on the caller's thread, so the posted task holds only the built
            // rows, not the value objects.
            contacts.add(new CloudContact(vo.contactId, vo.name, vo.sortKey, gson.toJson(vo.number), gson.toJson(vo.email),
                    vo.location, vo.company, vo.job));
        }
        post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
                if (daoSession != null) {
                    daoSession.getCloudContactDao().insertOrReplaceInTx(contacts);
                }
            }
        }, callback);
    }

    /**
     * Every stored contact, read on the caller's thread.
     */
    public List<CloudContactVo> queryAll() {
        List<CloudContactVo> result = new ArrayList<CloudContactVo>();
        DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        if (daoSession == null) {
            return result;
        }
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps ArrayList<String> as a runtime Type, which a
        // class literal can't do because of erasure.
        java.lang.reflect.Type listType = new TypeToken<ArrayList<String>>() {
        }.getType();
        for (CloudContact contact : daoSession.getCloudContactDao().loadAll()) {
            CloudContactVo vo = new CloudContactVo();
            vo.contactId = contact.getContactId();
            vo.name = contact.getName();
            vo.sortKey = contact.getSortKey();
            // Gson returns null for a null column, so number and email may be null in the result.
            vo.number = gson.fromJson(contact.getNumber(), listType);
            vo.email = gson.fromJson(contact.getEmail(), listType);
            vo.location = contact.getLocation();
            vo.company = contact.getCompany();
            vo.job = contact.getJob();
            result.add(vo);
        }
        return result;
    }

    /**
     * Empties the whole table on the handler thread, then fires the callback.
     */
    public void delAll(ApiCallback<Void> callback) {
        post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
                if (daoSession != null) {
                    daoSession.getCloudContactDao().deleteAll();
                }
            }
        }, callback);
    }

    /**
     * Deletes only the listed contactIds. An empty list skips the query, but the callback still
     * fires.
     */
    public void delById(final ArrayList<Long> contactIds, ApiCallback<Void> callback) {
        post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
                if (daoSession != null && contactIds.size() > 0) {
                    // The delete runs as SQL and does not detach entities already cached in the
                    // DAO's identity scope.
                    daoSession.getCloudContactDao().queryBuilder().where(CloudContactDao.Properties.ContactId.in(contactIds))
                            .buildDelete().executeDeleteWithoutDetachingEntities();
                }
            }
        }, callback);
    }

    /**
     * Keeps the order work then callback on the handler thread, so the UI callback runs only after
     * the database call returns. A null callback just skips the UI post.
     */
    private void post(final Runnable work, final ApiCallback<Void> callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                work.run();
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
