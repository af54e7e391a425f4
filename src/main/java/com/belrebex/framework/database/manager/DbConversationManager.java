/*
 * Reads conversation rows as ConversationImpl objects and writes conversations back on the
 * handler. Both refresh forms take each conversation's entity with getDbEntity on the caller's
 * thread and pass the entities to write. Inside one transaction, write deletes any row with the
 * same type and cid, clears each entity's id and inserts all of them, so rows are replaced by that
 * key pair rather than by row id. delete and deleteAll are also posted; query runs on the caller's
 * thread.
 */
package com.belrebex.framework.database.manager;

import android.os.Handler;

import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.database.generator.Conversation;
import com.belrebex.framework.database.generator.ConversationDao;
import com.belrebex.framework.database.generator.DaoSession;
import com.belrebex.framework.service.im.IConversation;
import com.belrebex.framework.service.im.impl.ConversationImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话表管理类. A conversation is identified by its type and cid together, since a single chat's cid
 * (the peer's uid) may equal a group's cid.
 */
public class DbConversationManager {
    /**
     * Every write and delete is posted here, so they run one after another in call order.
     */
    private Handler mHandler;

    public DbConversationManager(Handler handler) {
        this.mHandler = handler;
    }

    /**
     * Every stored conversation; empty without a session.
     */
    public List<IConversation> query() {
        List<IConversation> result = new ArrayList<IConversation>();
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        if (session != null) {
            // loadAll sets no order, so the list order is whatever the database returns.
            for (Conversation entity : session.getConversationDao().loadAll()) {
                ConversationImpl conversation = new ConversationImpl();
                conversation.setFromDb(entity);
                result.add(conversation);
            }
        }
        return result;
    }

    /**
     * The row is taken from the conversation as it is now and replaces its old row.
     */
    public void refresh(ConversationImpl conversation) {
        final List<Conversation> entities = new ArrayList<Conversation>();
        entities.add(conversation.getDbEntity());
        write(entities);
    }

    /**
     * The whole list is written in one transaction by write.
     */
    public void refresh(List<ConversationImpl> conversations) {
        final List<Conversation> entities = new ArrayList<Conversation>();
        for (ConversationImpl conversation : conversations) {
            entities.add(conversation.getDbEntity());
        }
        write(entities);
    }

    /**
     * Removes only the row matching both conversationType and cid.
     */
    public void delete(final int conversationType, final String cid) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession session = DatabaseManager.getInstance().getDaoSession();
                if (session != null) {
                    deleteRow(session, conversationType, cid);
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
                    session.getConversationDao().deleteAll();
                }
            }
        });
    }

    private void write(final List<Conversation> entities) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                final DaoSession session = DatabaseManager.getInstance().getDaoSession();
                if (session != null) {
                    // The deletes and inserts commit together; if any step throws, the transaction
                    // rolls back and the old rows stay.
                    session.runInTx(new Runnable() {
                        @Override
                        public void run() {
                            for (Conversation entity : entities) {
                                // All deletes run before the single insert, so two entities with
                                // the same type and cid in one list are both inserted.
                                deleteRow(session, entity.getConversationType(), entity.getCid());
                                // The id is cleared so the insert doesn't reuse a key that a
                                // stored row may still hold; the database gives the new row its
                                // own id.
                                entity.setId(null);
                            }
                            session.getConversationDao().insertInTx(entities);
                        }
                    });
                }
            }
        });
    }

    /**
     * Matching both fields means deleting single chat 42 leaves group 42 untouched.
     */
    private void deleteRow(DaoSession session, Integer conversationType, String cid) {
        session.getConversationDao().queryBuilder().where(ConversationDao.Properties.ConversationType.eq(conversationType),
                ConversationDao.Properties.Cid.eq(cid)).buildDelete().executeDeleteWithoutDetachingEntities();
    }
}
