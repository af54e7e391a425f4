/*
 * Loads every group row into a GroupVo and sorts them by GroupVo's own ordering. It writes one
 * group at a time on the handler by insert-or-replace. Reads run on the caller's thread. Without a
 * session, reads return an empty list and writes do nothing.
 */
package com.belrebex.framework.database.manager;

import android.os.Handler;

import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.database.generator.DaoSession;
import com.belrebex.framework.database.generator.Group;
import com.belrebex.framework.vo.im.GroupVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 群组表管理类
 */
public class DbGroupManager {
    private Handler mHandler;

    public DbGroupManager(Handler handler) {
        this.mHandler = handler;
    }

    /**
     * Every saved group, in GroupVo order.
     */
    public List<GroupVo> queryGroups() {
        List<GroupVo> result = new ArrayList<GroupVo>();
        DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        if (daoSession != null) {
            for (Group group : daoSession.getGroupDao().loadAll()) {
                GroupVo vo = new GroupVo();
                vo.setFromDb(group);
                result.add(vo);
            }
        }
        // Relies on GroupVo being Comparable. The sort is stable, so groups that compare equal
        // keep their load order.
        Collections.sort(result);
        return result;
    }

    /**
     * The row is built at once from vo, then written on the handler, replacing the group's old row.
     */
    public void refresh(GroupVo vo) {
        // The row is built on the caller's thread; the handler only stores it.
        final Group group = vo.getFromDb();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
                if (daoSession != null) {
                    // Replaces the row with the same primary key, or adds one if there is none.
                    daoSession.getGroupDao().insertOrReplace(group);
                }
            }
        });
    }
}
