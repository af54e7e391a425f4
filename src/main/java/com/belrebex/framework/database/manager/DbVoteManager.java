/*
 * Keeps Vote rows in step with the caller through a handler. Every write is posted and runs later
 * on that handler's thread, while the list queries run at once on the caller's thread. Two update
 * methods change the read flag and the user's status on an existing row, with -1 meaning the
 * status is left as it is.
 */
package com.belrebex.framework.database.manager;

import android.os.Handler;

import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.database.generator.DaoSession;
import com.belrebex.framework.database.generator.Vote;
import com.belrebex.framework.database.generator.VoteDao;

import de.greenrobot.dao.query.Query;

import java.util.ArrayList;
import java.util.List;

public class DbVoteManager {


    /**
     * Runs every write. Tasks posted to one Handler run in order, so the deleteAll and update
     * posted by refresh(List) run in that order.
     */
    private Handler mHandler;


    public DbVoteManager(Handler handler) {
        this.mHandler = handler;
    }


    public void refresh(final Vote vote) {
        mHandler.post(new Runnable() {

			@Override
			public void run() {
				DaoSession session = DatabaseManager.getInstance().getDaoSession();
		        if (session != null) {
		            session.getVoteDao().insertOrReplace(vote);
		        }
			}
		});
    }
  
    /**
     * Replaces the whole table: deleteAll is posted before update, so the handler clears the table
     * and then writes the list in one transaction.
     */
    public void refresh(final List<Vote> oldVoteList) {
        deleteAll();
        update(oldVoteList);
    }
    
    public void update(final List<Vote> oldVoteList){
    	mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				DaoSession session = DatabaseManager.getInstance().getDaoSession();
				if(session!=null){
					session.getVoteDao().insertOrReplaceInTx(oldVoteList);
				}
			}
		});
    }


    /**
     * Returns pages of 20, so offset 40 returns the 41st to 60th rows. No ordering clause is set,
     * so rows come in whatever order the database yields.
     */
    public List<Vote> queryVoteList(int offset) {
        final int MAX_COUNT = 20;
        return queryVoteList(MAX_COUNT, offset);
    }


    /**
     * Returns an empty list, not null, when no session is open.
     */
    public List<Vote> queryVoteList(int limit, int offset) {
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        List<Vote> voteList = new ArrayList<Vote>();
        if (session != null) {
            voteList = session.getVoteDao().queryBuilder().limit(limit).offset(offset).build().list();
        } else {
            return voteList;
        }

        return voteList;
    }


    public void deleteVote(String voteId) {
        final String id = voteId;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession session = DatabaseManager.getInstance().getDaoSession();

                if (session != null) {
                    session.getVoteDao().deleteByKey(id);
                }
            }
        });
    }

    /**
     * Updates the stored copy if a row with the vote's id exists, else writes the passed vote
     * itself. Example: hasRead true with status -1 marks the vote read and keeps its status, while
     * status 2 also sets the status to 2.
     */
    public void refresh(final Vote vote,final Boolean hasRead,final int status) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession session = DatabaseManager.getInstance().getDaoSession();
                if (session != null) {
                	Query<Vote> query = session.getVoteDao().queryBuilder().where(VoteDao.Properties.Id.eq(vote.getId())).build();
                	if(query.list()!=null&&query.list().size()>0){
                		Vote resultVote = query.list().get(0);
                		resultVote.setHasRead(hasRead);
                		if(status != -1){
                			resultVote.setMyStatus(status);
                		}
                		session.getVoteDao().update(resultVote);
                	}else{
                    	vote.setHasRead(hasRead);
                		if(status != -1){
                			vote.setMyStatus(status);
                		}
                		session.getVoteDao().insertOrReplace(vote);
                	}
                }
            }
        });
    }
    
    /**
     * Works like the three-argument refresh but does nothing when no row has voteId.
     */
    public void setStatus(final String voteId, final Boolean hasRead,final int status) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession session = DatabaseManager.getInstance().getDaoSession();
                if (session != null) {
                	Query<Vote> query = session.getVoteDao().queryBuilder().where(VoteDao.Properties.Id.eq(voteId)).build();
                	if(query.list()!=null&&query.list().size()>0){
                		Vote vote = query.list().get(0);
                		vote.setHasRead(hasRead);
                		if(status != -1){
                			vote.setMyStatus(status);
                		}
                		session.getVoteDao().update(vote);
                	}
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
                    session.getVoteDao().deleteAll();
                }
            }
        });
    }
}
