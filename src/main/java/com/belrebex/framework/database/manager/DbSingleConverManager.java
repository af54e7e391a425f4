/*
 * Stores and loads Single rows through the shared greenDAO session. The two refresh methods post
 * an insert-or-replace to the handler and return at once. Both query methods read synchronously on
 * the caller's thread and return null when no session is open.
 */
package com.belrebex.framework.database.manager;

import android.os.Handler;

import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.database.generator.DaoSession;
import com.belrebex.framework.database.generator.Single;

import java.util.List;

public class DbSingleConverManager {
	private Handler mHandler;

	public DbSingleConverManager(Handler handler) {
		this.mHandler = handler;
	}

	public void refresh(final Single single) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				DaoSession session = DatabaseManager.getInstance().getDaoSession();
				if (session != null) {
					session.getSingleDao().insertOrReplace(single);
				}
			}
		});
	}

	/**
	 * Writes the whole list in one transaction, replacing rows with matching keys.
	 */
	public void refresh(final List<Single> list) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				DaoSession session = DatabaseManager.getInstance().getDaoSession();
				if (session != null) {
					session.getSingleDao().insertOrReplaceInTx(list);
				}
			}
		});
	}

	/**
	 * Loads by primary key cid; returns null if there is no session or no such row.
	 */
	public Single query(String cid) {
		DaoSession session = DatabaseManager.getInstance().getDaoSession();
		if (session != null) {
			return session.getSingleDao().load(cid);
		}
		return null;
	}

	public List<Single> query() {
		DaoSession session = DatabaseManager.getInstance().getDaoSession();
		if (session != null) {
			return session.getSingleDao().loadAll();
		}
		return null;
	}
}
