/*
 * Reads the app-center table into AppInfo objects and writes AppInfo lists back into it. Reads run
 * on the caller's thread and return the apps in ascending sequence. Writes turn each AppInfo into
 * an AppCenter row right away, then post the database work to the handler passed in at
 * construction, so every write runs on that handler's thread in posting order. Both paths fetch
 * the DaoSession from DatabaseManager on each call. Without a session, reads return null and
 * writes do nothing.
 */
package com.belrebex.framework.database.manager;

import android.os.Handler;

import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.database.generator.AppCenter;
import com.belrebex.framework.database.generator.AppCenterDao;
import com.belrebex.framework.database.generator.DaoSession;
import com.belrebex.framework.vo.appcenter.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用中心表管理类
 */
public class DbAppCenterManager {
    /**
     * Every refresh is posted here, so the handler's looper decides which thread touches the
     * table; a query made just after refresh can run before the posted write.
     */
    private Handler mHandler;

    public DbAppCenterManager(Handler handler) {
        this.mHandler = handler;
    }

    /**
     * Apps in their sequence order. Null without a session.
     */
    public List<AppInfo> query() {
        DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        if (daoSession == null) {
            return null;
        }
        List<AppInfo> result = new ArrayList<AppInfo>();
        for (AppCenter app : daoSession.getAppCenterDao().queryBuilder().orderAsc(AppCenterDao.Properties.Sequence).list()) {
            AppInfo info = new AppInfo();
            info.setAppId(app.getAppId());
            info.setAppCode(app.getAppCode());
            // Nullable numeric columns become 0 and isNew becomes false, so a row with NULL
            // appSrc, type or sequence reads as 0.
            info.setAppSrc(app.getAppSrc() == null ? 0 : app.getAppSrc());
            info.setType(app.getType() == null ? 0 : app.getType());
            info.setName(app.getName());
            info.setDesc(app.getDescription());
            info.setIcon(app.getIcon());
            info.setTarget(app.getTarget());
            info.setPackageName(app.getPackageName());
            info.setDownloadUrl(app.getDownloadUrl());
            info.setEcid(app.getEcid());
            info.setNew(app.getIsNew() != null && app.getIsNew());
            info.setSequence(app.getSequence() == null ? 0 : app.getSequence());
            result.add(info);
        }
        return result;
    }

    /**
     * Writes the apps as they are now. With replaceAll the table is emptied first, so it ends up
     * holding exactly these apps.
     */
    public void refresh(List<AppInfo> list, final boolean replaceAll) {
        // Rows are built before posting, so the task writes the values the AppInfo objects held at
        // call time.
        final List<AppCenter> apps = new ArrayList<AppCenter>();
        for (AppInfo info : list) {
            apps.add(new AppCenter(info.getAppId(), info.getAppCode(), info.getAppSrc(), info.getType(), info.getName(),
                    info.getDesc(), info.getIcon(), info.getTarget(), info.getPackageName(), info.getDownloadUrl(),
                    info.getEcid(), info.isNew(), info.getSequence()));
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
                if (daoSession != null) {
                    // Without replaceAll, stored apps missing from list stay in the table. With
                    // it, deleteAll runs first and the table ends up holding only the new rows.
                    if (replaceAll) {
                        daoSession.getAppCenterDao().deleteAll();
                    }
                    // Rows whose key already exists are overwritten, not duplicated.
                    daoSession.getAppCenterDao().insertOrReplaceInTx(apps);
                }
            }
        });
    }
}
