/*
 * Stores calendar application schedules and reads them back. refresh posts a delete followed by a
 * batch insert to the handler thread. getAppScheduleVoByTime queries on the caller's thread and
 * wraps each row in an AppScheduleVo. Because reads are not queued behind writes, a read right
 * after refresh may run before the handler has replaced the rows.
 */
package com.belrebex.framework.database.manager;

import android.os.Handler;

import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.database.generator.DaoSession;
import com.belrebex.framework.database.generator.DbAppSchedule;
import com.belrebex.framework.database.generator.DbAppScheduleDao;
import com.belrebex.framework.vo.calendar.AppScheduleVo;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:应用日程
 */

public class DbAppScheduleManager {
    /**
     * Every refresh runs on this handler's thread, in posting order.
     */
    private Handler mDBHandler;

    public DbAppScheduleManager(Handler handler) {
        this.mDBHandler = handler;
    }

    /**
     * 根据时间删除应用日程并且重新加载
     *
     * @param calendarStartTime 起始时间
     * @param calendarEndTime   结束时间
     * @param dbAppScheduleVos  重新插入的日程
     */
    public void refresh(final long calendarStartTime, final long calendarEndTime, final List<AppScheduleVo> dbAppScheduleVos) {
        mDBHandler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
                if (daoSession != null) {
                    DbAppScheduleDao dbAppScheduleDao = daoSession.getDbAppScheduleDao();
                    QueryBuilder<DbAppSchedule> calendarQueryBuilder = dbAppScheduleDao.queryBuilder();
                    calendarQueryBuilder.and(
                            DbAppScheduleDao.Properties.StartTime.le(calendarEndTime)
                            , DbAppScheduleDao.Properties.EndTime.ge(calendarStartTime)
                    );
                    DeleteQuery<DbAppSchedule> deleteQuery = calendarQueryBuilder.buildDelete();
                    // Rows are deleted without detaching cached entities, and the session is not
                    // cleared afterwards.
                    deleteQuery.executeDeleteWithoutDetachingEntities();
                    // Sized to the input up front; a null list throws here, after the delete has
                    // already run.
                    List<DbAppSchedule> dbAppSchedules = new ArrayList<>(dbAppScheduleVos.size());
                    for (AppScheduleVo appScheduleVo : dbAppScheduleVos) {
                        // Each view object builds its own row through convertToDb.
                        dbAppSchedules.add(appScheduleVo.convertToDb());
                    }
                    // All rows go in one transaction, and a row whose key already exists replaces
                    // the stored one.
                    dbAppScheduleDao.insertOrReplaceInTx(dbAppSchedules);
                }
            }
        });
    }


    /**
     * 获取对应时间段的日程
     *
     * @param calendarStartTime 起始时间
     * @param calendarEndTime   结束时间
     * @return 日程集合
     */
    public List<AppScheduleVo> getAppScheduleVoByTime(final long calendarStartTime, final long calendarEndTime) {
        // Stays null when there is no session; otherwise a list is returned, which may be empty.
        List<AppScheduleVo> result = null;
        DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        if (daoSession != null) {
            DbAppScheduleDao dbAppScheduleDao = daoSession.getDbAppScheduleDao();
            QueryBuilder<DbAppSchedule> appScheduleQueryBuilder = dbAppScheduleDao.queryBuilder();
            appScheduleQueryBuilder.and(
                    DbAppScheduleDao.Properties.StartTime.le(calendarEndTime)
                    , DbAppScheduleDao.Properties.EndTime.ge(calendarStartTime)
            );
            List<DbAppSchedule> cal = appScheduleQueryBuilder.list();
            if (cal == null) {
                result = new ArrayList<>();
                return result;
            }
            result = new ArrayList<>(cal.size());
            for (DbAppSchedule dbAppSchedule : cal) {
                // Each row is wrapped in a new AppScheduleVo built from it.
                result.add(new AppScheduleVo(dbAppSchedule));
            }
        }
        return result;
    }
}
