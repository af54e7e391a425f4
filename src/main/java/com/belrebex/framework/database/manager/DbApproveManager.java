/*
 * Holds approval records locally. deleteAll empties the table on the handler thread. query loads
 * every row on the caller's thread and turns each into an ApproveVo. A query made right after
 * deleteAll may still see the rows, because the delete runs later.
 */
package com.belrebex.framework.database.manager;

import android.os.Handler;

import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.database.generator.ApproveInfo;
import com.belrebex.framework.database.generator.ApproveInfoDao;
import com.belrebex.framework.database.generator.DaoSession;
import com.belrebex.framework.vo.im.ApproveVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:审核信息操作类
 */

public class DbApproveManager {
    /**
     * Only deleteAll posts work here; query runs on the calling thread.
     */
    private Handler mHandler;

    public DbApproveManager(Handler handler) {
        this.mHandler = handler;
    }

    /**
     * 删除全部申请信息
     *
     */
    public void deleteAll() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
                if (daoSession != null) {
                    daoSession.getApproveInfoDao().deleteAll();
                }
            }
        });
    }

    /**
     * 查询全部申请信息，无数据时返回null
     *
     */
    public List<ApproveVo> query() {
        // Stays null both without a session and when the table is empty, so callers must check for
        // null instead of testing for an empty list.
        List<ApproveVo> result = null;

        DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        if (daoSession != null) {
            ApproveInfoDao approveInfoDao = daoSession.getApproveInfoDao();
            List<ApproveInfo> approveInfos = approveInfoDao.loadAll();
            if (approveInfos != null && approveInfos.size() > 0) {
                result = new ArrayList<>();
                for (ApproveInfo approveInfo : approveInfos) {
                    ApproveVo itemVo = new ApproveVo();
                    // The view object fills itself from the row through setFromDb.
                    itemVo.setFromDb(approveInfo);
                    result.add(itemVo);
                }
            }
        }
        return result;
    }

}
