/*
 * Keeps a local table of notes (NoteVo objects stored as Note rows) in sync through greenDAO.
 * Writes are posted to the injected Handler, so they run one after another in the order they were
 * posted. Reads come in two forms: the asynchronous query(callback) returns the newest 20 notes,
 * and query(long) is a blocking lookup by key. Every method fetches the DaoSession from
 * DatabaseManager at the moment it runs and does nothing when that session is null.
 */
package com.belrebex.framework.database.manager;

import android.os.Handler;

import com.dragon.freeza.AppContext;
import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.database.generator.DaoSession;
import com.belrebex.framework.database.generator.Note;
import com.belrebex.framework.database.generator.NoteDao;
import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.task.Task;
import com.belrebex.framework.vo.youban.NoteVo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 存储最新通知表
 */
public class DbNoteManager {

    /**
     * All write work is posted here. One handler runs its runnables one at a time in posting
     * order, so a delete posted after a refresh takes effect after that refresh.
     */
    private Handler mHandler;

    public DbNoteManager(Handler handler){
        mHandler = handler;
    }

    public void refresh(final NoteVo noteVo) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The session is read when the runnable runs, not when it is posted. A write that
                // runs while no session exists is dropped, not retried.
                DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
                if(daoSession != null && noteVo != null) {
                    daoSession.getNoteDao().insertOrReplace(noteVo.getDbEntity());
                }
            }
        });
    }

    public void refresh(final List<NoteVo> list) {

        // Entities are built on the caller's thread before posting. A null list throws here, in
        // the caller, and not later on the handler.
        final List<Note> dbList = new ArrayList<Note>();
        for (NoteVo vo : list) {
            dbList.add(vo.getDbEntity());
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
                // An empty input still posts a runnable, but that runnable writes nothing.
                // insertOrReplaceInTx writes the whole batch in one transaction.
                if(daoSession != null && dbList.size() > 0) {
                    daoSession.getNoteDao().insertOrReplaceInTx(dbList);
                }
            }
        });
    }

    public void query(final ApiCallback<List<NoteVo>> callback) {
        Task.executeNow(new Runnable() {
            @Override
            public void run() {
                final ArrayList<NoteVo> results = new ArrayList<NoteVo>();
                DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
                if(daoSession != null) {
                    AbstractDao dao = daoSession.getNoteDao();
                    QueryBuilder qb = dao.queryBuilder();
                    // Only the 20 most recent notes by ReleaseTime are returned, newest first. For
                    // example, with 35 stored notes the caller gets the 20 latest and the oldest
                    // 15 are left out.
                    qb.orderDesc(NoteDao.Properties.ReleaseTime).limit(20);
                    List<Note> objects = qb.build().list();
                    if(objects != null && objects.size() > 0) {
                        for (Note obj : objects) {
                            NoteVo noteVo = new NoteVo();
                            noteVo.setFromDb(obj);
                            results.add(noteVo);
                        }
                    }
                }

                // The results are handed back through the application handler. The callback always
                // gets a list, which is empty when there is no session or no rows, and never null.
                Handler handler = AppContext.getInstance().getHandler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDataReceived(results);
                    }
                });
            }
        });

    }

    /**
     * Runs synchronously on the calling thread. Returns null when there is no session or no row
     * has that key.
     */
    public NoteVo query(long Id) {
        DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        if(daoSession != null) {
            AbstractDao dao = daoSession.getNoteDao();
            Note note = (Note) dao.load(Id);

            if(note != null) {
                NoteVo noteVo = new NoteVo();
                noteVo.setFromDb(note);
                return noteVo;
            }
        }
        return null;
    }

    public void deleteAll() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
                if(daoSession != null) {
                    AbstractDao dao = daoSession.getNoteDao();
                    dao.deleteAll();
                }
            }
        });
    }

    public void delete(final long Id) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The row is loaded by key first so that delete receives a full entity. If the id
                // is unknown, noteVo is null and nothing is deleted.
                NoteVo noteVo = query(Id);
                DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
                if(daoSession != null && noteVo != null) {
                    AbstractDao dao = daoSession.getNoteDao();
                    dao.delete(noteVo.getDbEntity());
                }
            }
        });
    }

    public void deleteAndRefresh(final List<NoteVo> list) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
                if(daoSession != null) {
                    AbstractDao dao = daoSession.getNoteDao();
                    // The clear and the reinsert share one runnable, so no other work posted to
                    // this handler runs between them. A null or empty list leaves the table empty.
                    dao.deleteAll();

                    if(null != list && !list.isEmpty()) {
                        List<Note> dbList = new ArrayList<Note>(list.size());
                        for(NoteVo noteVo : list) {
                            dbList.add(noteVo.getDbEntity());
                        }
                        dao.insertOrReplaceInTx(dbList);
                    }
                }
            }
        });
    }
}
