/*
 * Maps schedule rows from the greenDAO session to ScheduleVo objects and back. Reads run at once
 * on the caller's thread and return converted objects or lists. Every write and delete is wrapped
 * in a Runnable and posted to the handler given to the constructor, so writes run later, in
 * posting order, on that handler's thread. Each method fetches the session from DatabaseManager
 * itself and does nothing, or returns null, when the session is null. A read made straight after a
 * posted write can therefore miss that write.
 */
package com.belrebex.framework.database.manager;

import android.os.Handler;

import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.database.generator.DaoSession;
import com.belrebex.framework.database.generator.Reminder;
import com.belrebex.framework.database.generator.Schedule;
import com.belrebex.framework.database.generator.ScheduleDao;
import com.belrebex.framework.vo.calendar.ScheduleVo;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class DbScheduleManager {
	/**
	 * Handler that runs every write of this class; reads never go through it.
	 */
	private Handler mDbHandler;

	public DbScheduleManager(Handler handler) {
		mDbHandler = handler;
	}

	/**
	 * Returns null both when no session is open and when no row has key sid, so callers can't tell
	 * the two cases apart.
	 */
	public ScheduleVo queryBySid(long sid) {
		ScheduleVo vo = null;
		DaoSession session = DatabaseManager.getInstance().getDaoSession();
		if (session == null) {
			return vo;
		}
		Schedule schedule = session.getScheduleDao().load(sid);
		vo = new ScheduleVo();
		if (schedule != null) {
			vo.getFromDb(schedule);
		} else {
			vo = null;
		}
		return vo;
	}

	/**
	 * SQL BETWEEN includes both ends, so a schedule at exactly endTime is returned, and rows come
	 * sorted earliest first. Returns null without a session, else a list that may be empty.
	 */
	public List<ScheduleVo> queryByTime(long beginTime, long endTime) {
		List<ScheduleVo> vos = new ArrayList<ScheduleVo>();
		DaoSession session = DatabaseManager.getInstance().getDaoSession();
		if (session == null) {
			return null;
		}
		List<Schedule> list = session.getScheduleDao().queryBuilder()
				.where(ScheduleDao.Properties.ScheduleTime.between(beginTime, endTime))
				.orderAsc(ScheduleDao.Properties.ScheduleTime).build().list();
		if (list == null || list.size() < 0) {
			return vos;
		}
		for (Schedule item : list) {
			ScheduleVo vo = new ScheduleVo();
			vo.getFromDb(item);
			vos.add(vo);
		}
		return vos;
	}

	/**
	 * The schedule row and each reminder are written as separate statements, not in one
	 * transaction; a null reminder list writes only the schedule.
	 */
	public void refresh(final ScheduleVo vo) {
		mDbHandler.post(new Runnable() {
			@Override
			public void run() {
				DaoSession session = DatabaseManager.getInstance().getDaoSession();
				if (session != null) {
					session.getScheduleDao().insertOrReplace(vo.convertToDb());
					List<Reminder> list = vo.convertToRemindersDb();
					if (list != null) {
						for (Reminder remider : list) {
							session.getReminderDao().insertOrReplace(remider);
						}
					}
				}
			}
		});
	}

	/**
	 * Removes only the schedule row keyed by vo.id.
	 */
	public void delete(final ScheduleVo vo) {
		mDbHandler.post(new Runnable() {

			@Override
			public void run() {
				DaoSession session = DatabaseManager.getInstance().getDaoSession();
				if (session != null) {
					session.getScheduleDao().deleteByKey(vo.id);
				}
			}
		});
	}

	@Deprecated
	public void refresh(final List<ScheduleVo> list) {
		mDbHandler.post(new Runnable() {

			@Override
			public void run() {
				DaoSession session = DatabaseManager.getInstance().getDaoSession();
				if (session != null && list.size() > 0) {
					List<Schedule> items = new ArrayList<Schedule>();
					for (ScheduleVo item : list) {
						items.add(item.convertToDb());
					}
					session.getScheduleDao().insertOrReplaceInTx(items);
				}
			}
		});
	}

	@Deprecated
	public void deleteBySid(final long sid) {
		mDbHandler.post(new Runnable() {

			@Override
			public void run() {
				DaoSession session = DatabaseManager.getInstance().getDaoSession();
				if (session != null) {
					session.getScheduleDao().deleteByKey(sid);
				}
			}
		});
	}

	@Deprecated
	public void deleteByTime(final String beginTime, final String endTime) {
		mDbHandler.post(new Runnable() {

			@Override
			public void run() {
				DaoSession session = DatabaseManager.getInstance().getDaoSession();
				if (session != null) {
					session.getScheduleDao().queryBuilder()
							.where(ScheduleDao.Properties.ScheduleTime.between(beginTime, endTime)).buildDelete()
							.executeDeleteWithoutDetachingEntities();
				}
			}
		});
	}

	/**
	 * Blanks the mail info column on every schedule row whose value equals mailInfo; the value is
	 * passed as a bound argument rather than joined into the SQL text.
	 */
	public void deleteMailInfo(final String mailInfo) {
		mDbHandler.post(new Runnable() {

			@Override
			public void run() {
				DaoSession session = DatabaseManager.getInstance().getDaoSession();
				if (session != null) {
					ScheduleDao mDao = session.getScheduleDao();
					String sql = "update " + mDao.getTablename() + " set " + ScheduleDao.Properties.MailInfo.columnName
							+ "=''" + "where " + ScheduleDao.Properties.MailInfo.columnName + "=?";
					mDao.getDatabase().execSQL(sql, new Object[] { mailInfo });
				}
			}
		});
	}

	/**
	 * Uses the same inclusive range as queryByTime, built from le and ge. Returns null without a
	 * session and an empty list when nothing matches.
	 */
	public List<ScheduleVo> getScheduleVoByTime(long startTime, long endTime) {
		DaoSession session = DatabaseManager.getInstance().getDaoSession();
		if (session != null) {
			QueryBuilder<Schedule> builder = session.getScheduleDao().queryBuilder();
			builder.and(ScheduleDao.Properties.ScheduleTime.le(endTime),
					ScheduleDao.Properties.ScheduleTime.ge(startTime));
			List<Schedule> list = builder.orderAsc(ScheduleDao.Properties.ScheduleTime).list();
			List<ScheduleVo> result = null;
			if (list == null) {
				result = new ArrayList<ScheduleVo>();
			} else {
				result = new ArrayList<ScheduleVo>(list.size());
				for (Schedule schedule : list) {
					ScheduleVo scheduleVo = new ScheduleVo();
					scheduleVo.getFromDb(schedule);
					result.add(scheduleVo);
				}
			}
			return result;
		}
		return null;
	}

	/**
	 * Makes the stored range match list: every row with calendarStartTime <= time <=
	 * calendarEndTime is deleted first, then list is written in one transaction. Example: rows at
	 * 10 and 20, range 0 to 30, and a list holding one item at 20 leave only that item. The delete
	 * and the insert are separate steps, so a read between them sees the range empty. Items in
	 * list that fall outside the range are still written.
	 */
	public void refresh(final long calendarStartTime, final long calendarEndTime, final List<ScheduleVo> list) {
		mDbHandler.post(new Runnable() {

			@Override
			public void run() {
				// replace all schedules in the time range with the given list
				DaoSession session = DatabaseManager.getInstance().getDaoSession();
				if (session != null) {
					QueryBuilder<Schedule> builder = session.getScheduleDao().queryBuilder();
					builder.and(ScheduleDao.Properties.ScheduleTime.le(calendarEndTime),
							ScheduleDao.Properties.ScheduleTime.ge(calendarStartTime));
					builder.buildDelete().executeDeleteWithoutDetachingEntities();
					List<Schedule> items = new ArrayList<Schedule>(list.size());
					for (ScheduleVo item : list) {
						items.add(item.convertToDb());
					}
					session.getScheduleDao().insertOrReplaceInTx(items);
				}
			}
		});
	}
}
