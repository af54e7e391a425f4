/*
 * Keeps call records and reads them back as PhoneRecordVo lists. Every read starts from builder(),
 * which orders by SeqId descending. Helpers such as tagged() then add where clauses, which
 * greenDAO joins with AND, and query() converts the rows on the caller's thread. Writes and
 * deletes are posted to mHandler, with refresh handing its work to SavePhoneRecordsTask. A missing
 * session makes reads return an empty list and makes writes do nothing.
 */
package com.belrebex.framework.database.manager;

import android.os.Handler;
import android.text.TextUtils;

import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.database.generator.DaoSession;
import com.belrebex.framework.database.generator.PhoneRecord;
import com.belrebex.framework.database.generator.PhoneRecordDao;
import com.belrebex.framework.vo.umeeting.PhoneRecordVo;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 通话记录表管理类. Records come newest first, by their server sequence id. Type 2 is a multi-party
 * meeting.
 */
public class DbPhoneRecordManager {
    /**
     * Used only by queryAllMulti to filter on the Type column.
     */
    private static final int TYPE_MULTI = 2;

    private Handler mHandler;

    public DbPhoneRecordManager(Handler handler) {
        this.mHandler = handler;
    }

    /**
     * Saves the records, after clearing the table when isDelete is set, then announces the first.
     */
    public void refresh(List<PhoneRecordVo> records, boolean isDelete) {
        // The task keeps the records list and reads it later on the handler thread.
        mHandler.post(new SavePhoneRecordsTask(this, records, isDelete));
    }

    /**
     * Every record.
     */
    public List<PhoneRecordVo> queryMulti() {
        return query(builder());
    }

    /**
     * The multi-party meetings.
     */
    public List<PhoneRecordVo> queryAllMulti() {
        QueryBuilder<PhoneRecord> qb = builder();
        // A null builder means there is no session; query() then returns an empty list.
        return query(qb == null ? null : qb.where(PhoneRecordDao.Properties.Type.eq(TYPE_MULTI)));
    }

    /**
     * The newest record, or null.
     */
    public PhoneRecordVo queryFirst() {
        QueryBuilder<PhoneRecord> qb = builder();
        // limit(1) on the SeqId-descending order keeps only the record with the highest SeqId.
        List<PhoneRecordVo> list = query(qb == null ? null : qb.limit(1));
        // query() never returns null, so size() is always safe here.
        return list.size() == 0 ? null : list.get(0);
    }

    /**
     * The missed calls not read yet.
     */
    public List<PhoneRecordVo> queryUnreceiver() {
        QueryBuilder<PhoneRecord> qb = builder();
        // Both conditions must hold: the call was missed and it is not marked read.
        return query(qb == null ? null : qb.where(PhoneRecordDao.Properties.Missed.eq(true), PhoneRecordDao.Properties.IsRead.eq(false)));
    }

    /**
     * Records of one party (its tag) and type, on one date unless date is empty.
     */
    public List<PhoneRecordVo> query(String tag, String date, int type) {
        return query(tagged(tag, date, type));
    }

    public List<PhoneRecordVo> queryMissed(String tag, String date, int type) {
        QueryBuilder<PhoneRecord> qb = tagged(tag, date, type);
        return query(qb == null ? null : qb.where(PhoneRecordDao.Properties.Missed.eq(true)));
    }

    public List<PhoneRecordVo> queryReceived(String tag, String date, int type) {
        QueryBuilder<PhoneRecord> qb = tagged(tag, date, type);
        return query(qb == null ? null : qb.where(PhoneRecordDao.Properties.Missed.eq(false)));
    }

    public void delete(List<PhoneRecordVo> records) {
        // The ids are collected on the caller's thread; they are the keys that deleteByKeyInTx
        // removes.
        final List<Long> seqIds = new ArrayList<Long>();
        for (PhoneRecordVo record : records) {
            seqIds.add(record.seqId);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
                if (daoSession != null) {
                    // One transaction for every id; an id with no row removes nothing.
                    daoSession.getPhoneRecordDao().deleteByKeyInTx(seqIds);
                }
            }
        });
    }

    public void deleteRecordByType(final int type) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
                if (daoSession != null) {
                    // A bulk SQL delete of every record of this type; loaded entities are not
                    // detached from the session's cache.
                    daoSession.getPhoneRecordDao().queryBuilder().where(PhoneRecordDao.Properties.Type.eq(type))
                            .buildDelete().executeDeleteWithoutDetachingEntities();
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
                    daoSession.getPhoneRecordDao().deleteAll();
                }
            }
        });
    }

    private QueryBuilder<PhoneRecord> builder() {
        DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        // The order is set first, and later where calls only add conditions, so every read keeps
        // the newest-first order.
        return daoSession == null ? null : daoSession.getPhoneRecordDao().queryBuilder().orderDesc(PhoneRecordDao.Properties.SeqId);
    }

    private QueryBuilder<PhoneRecord> tagged(String tag, String date, int type) {
        QueryBuilder<PhoneRecord> qb = builder();
        if (qb != null) {
            // tag is compared with the Md5Tag column, and type must match as well.
            qb.where(PhoneRecordDao.Properties.Md5Tag.eq(tag), PhoneRecordDao.Properties.Type.eq(type));
            // TextUtils.isEmpty is true for null and for "", so either value leaves out the date
            // filter and matches every date.
            if (!TextUtils.isEmpty(date)) {
                qb.where(PhoneRecordDao.Properties.Date.eq(date));
            }
        }
        return qb;
    }

    /**
     * Empty without a session.
     */
    private List<PhoneRecordVo> query(QueryBuilder<PhoneRecord> qb) {
        // The result starts empty and is never null, even when qb is null.
        List<PhoneRecordVo> result = new ArrayList<PhoneRecordVo>();
        if (qb != null) {
            for (PhoneRecord record : qb.list()) {
                result.add(new PhoneRecordVo(record));
            }
        }
        return result;
    }
}
