/*
 * Persists chat messages as SingleMessage rows and rebuilds MessageVo objects from them. Each
 * write converts the MessageVo on the caller's thread and posts the database change to the
 * handler. Then, still on the caller's thread, it adds type 1 messages to the search index, so the
 * index entry can exist before the row is stored. Reads run synchronously and build each MessageVo
 * through MessageVo.getMessageVo from the stored type. They return null rather than an empty list
 * when nothing is found or no session is open.
 */
package com.belrebex.framework.database.manager;

import android.os.Handler;

import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.database.generator.DaoSession;
import com.belrebex.framework.database.generator.SingleMessage;
import com.belrebex.framework.database.generator.SingleMessageDao;
import com.belrebex.framework.search.index.SearchIndexManager;
import com.belrebex.framework.vo.im.MessageVo;

import java.util.ArrayList;
import java.util.List;

public class DbSingleMessageManager {
	private Handler mHandler;

	public DbSingleMessageManager(Handler handler) {
		this.mHandler = handler;
	}

	/**
	 * Conversion happens on the caller's thread before posting. Only a vo with status 0 is passed
	 * on to the search index.
	 */
	public void refresh(MessageVo messageVo) {
		final SingleMessage sm = messageVo.getSingleFromDb();
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				DaoSession session = DatabaseManager.getInstance().getDaoSession();
				if (session != null) {
					session.getSingleMessageDao().insertOrReplace(sm);
				}
			}
		});
		if (messageVo.status == 0) {
			addSingleMessageEntry(sm);
		}
	}

	/**
	 * Inside one posted task, stores the message under its new key, then deletes the row keyed
	 * oldMid, in that order. The index entry is added whatever the status.
	 */
	public void refresh(long oldMid, MessageVo messageVo) {
		final SingleMessage sm = messageVo.getSingleFromDb();
		final long mid = oldMid;
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				DaoSession session = DatabaseManager.getInstance().getDaoSession();
				if (session != null) {
					session.getSingleMessageDao().insertOrReplace(sm);
					session.getSingleMessageDao().deleteByKey(mid);
				}
			}
		});
		addSingleMessageEntry(sm);
	}

	/**
	 * Writes all rows in one transaction; each converted message is then offered to the index.
	 */
	public void refresh(List<MessageVo> messageVos) {
		final List<SingleMessage> singleMessages = new ArrayList<SingleMessage>();
		for (MessageVo messageVo : messageVos) {
			singleMessages.add(messageVo.getSingleFromDb());
		}
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				DaoSession session = DatabaseManager.getInstance().getDaoSession();
				if (session != null) {
					session.getSingleMessageDao().insertOrReplaceInTx(singleMessages);
				}
			}
		});
		for (SingleMessage singleMessage : singleMessages) {
			addSingleMessageEntry(singleMessage);
		}

	}

	/**
	 * Returns at most limitSize of the newest messages in the conversation, newest first.
	 */
	public List<MessageVo> queryByCid(String cid, int limitSize) {
		List<MessageVo> messageVos = null;
		DaoSession session = DatabaseManager.getInstance().getDaoSession();
		if (session != null) {
			List<SingleMessage> list = session.getSingleMessageDao().queryBuilder()
					.where(SingleMessageDao.Properties.Cid.eq(cid)).orderDesc(SingleMessageDao.Properties.Time)
					.limit(limitSize).build().list();
			if (list != null && list.size() > 0) {
				messageVos = new ArrayList<MessageVo>();
				for (SingleMessage sm : list) {
					MessageVo mv = MessageVo.getMessageVo(sm.getType());
					mv.setSingleFromDb(sm);
					messageVos.add(mv);
				}
			}
		}
		return messageVos;
	}

	/**
	 * Pages backwards by returning up to 20 messages strictly older than time, newest first.
	 * Passing the time of the oldest message already shown gets the next older page; messages
	 * sharing that exact time are skipped by lt.
	 */
	public List<MessageVo> queryByCid(String cid, long time) {
		List<MessageVo> messageVos = null;
		DaoSession session = DatabaseManager.getInstance().getDaoSession();
		if (session != null) {
			List<SingleMessage> list = session.getSingleMessageDao().queryBuilder()
					.where(SingleMessageDao.Properties.Cid.eq(cid), SingleMessageDao.Properties.Time.lt(time))
					.orderDesc(SingleMessageDao.Properties.Time).limit(20).build().list();
			if (list != null && list.size() > 0) {
				messageVos = new ArrayList<MessageVo>();
				for (SingleMessage sm : list) {
					MessageVo mv = MessageVo.getMessageVo(sm.getType());
					mv.setSingleFromDb(sm);
					messageVos.add(mv);
				}
			}
		}
		return messageVos;
	}

	/**
	 * Has no limit, so it returns every message of that type in the conversation, newest first.
	 */
	public List<MessageVo> queryByCidAndType(String cid, int type) {
		List<MessageVo> messageVos = null;
		DaoSession session = DatabaseManager.getInstance().getDaoSession();
		if (session != null) {
			List<SingleMessage> list = session.getSingleMessageDao().queryBuilder()
					.where(SingleMessageDao.Properties.Cid.eq(cid), SingleMessageDao.Properties.Type.eq(type))
					.orderDesc(SingleMessageDao.Properties.Time).build().list();
			if (list != null && list.size() > 0) {
				messageVos = new ArrayList<MessageVo>();
				for (SingleMessage sm : list) {
					MessageVo mv = MessageVo.getMessageVo(sm.getType());
					mv.setSingleFromDb(sm);
					messageVos.add(mv);
				}
			}
		}
		return messageVos;
	}

	public MessageVo query(long mid) {
		DaoSession session = DatabaseManager.getInstance().getDaoSession();
		if (session != null) {
			SingleMessage sm = session.getSingleMessageDao().load(mid);
			if (sm != null) {
				MessageVo mv = MessageVo.getMessageVo(sm.getType());
				mv.setSingleFromDb(sm);
				return mv;
			}
		}
		return null;
	}

	/**
	 * Loads the whole row just to test that it exists; also returns false when no session is open.
	 */
	public boolean isExist(long mid) {
		DaoSession session = DatabaseManager.getInstance().getDaoSession();
		if (session != null) {
			SingleMessage sm = session.getSingleMessageDao().load(mid);
			if (sm != null)
				return true;
		}
		return false;
	}

	/**
	 * Loads each matching row and deletes the rows one key at a time, not in a transaction.
	 */
	public void deleteFromCid(final String cid) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				DaoSession session = DatabaseManager.getInstance().getDaoSession();
				if (session != null) {
					List<SingleMessage> list = session.getSingleMessageDao().queryBuilder()
							.where(SingleMessageDao.Properties.Cid.eq(cid)).build().list();
					if (list != null && list.size() > 0) {
						for (SingleMessage sm : list) {
							session.getSingleMessageDao().deleteByKey(sm.getMid());
						}
					}
				}
			}
		});
	}

	public void delete(final MessageVo messageVo) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				DaoSession session = DatabaseManager.getInstance().getDaoSession();
				if (session != null) {
					SingleMessage sm = messageVo.getSingleFromDb();
					session.getSingleMessageDao().deleteByKey(sm.getMid());
				}
			}
		});
	}

	public void delete(long mid) {
		final long localMid = mid;
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				DaoSession session = DatabaseManager.getInstance().getDaoSession();
				if (session != null) {
					session.getSingleMessageDao().deleteByKey(localMid);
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
					session.getSingleMessageDao().deleteAll();
				}
			}
		});

	}

	/**
	 * Indexes only type 1 messages, keyed by mid with their content; a null message is ignored.
	 */
	private void addSingleMessageEntry(SingleMessage singleMessage) {
		if (singleMessage != null) {
			if (singleMessage.getType() == 1) {
				SearchIndexManager.getInstance().addMessage(singleMessage.getMid(), singleMessage.getContent(), false);
			}
		}
	}
}
