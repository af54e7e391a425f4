/*
 * Stores group members as GroupMember rows made by toDb from GroupMemberVo. Both refresh forms
 * convert on the caller's thread, then post one transaction to the handler. The cid form wipes the
 * group and inserts the list. The list form deletes each member's existing cid and uid row before
 * inserting all of them. getGroupMembers reads on the caller's thread. delete removes a group's
 * rows on the handler. Without a session, writes do nothing and reads return an empty list.
 */
package com.belrebex.framework.database.manager;

import android.os.Handler;

import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.database.generator.DaoSession;
import com.belrebex.framework.database.generator.GroupMember;
import com.belrebex.framework.database.generator.GroupMemberDao;
import com.belrebex.framework.vo.im.GroupMemberVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 群成员表管理类. One row per member of a group, keyed by the group's cid and the member's uid.
 */
public class DbGroupMemberManager {
    /**
     * All writes queue on this handler, so a refresh followed by delete for the same group runs in
     * that order.
     */
    private Handler mHandler;

    public DbGroupMemberManager(Handler handler) {
        this.mHandler = handler;
    }

    /**
     * Replaces the whole member list of group cid.
     */
    public void refresh(final long cid, List<GroupMemberVo> list) {
        // Converted before posting, so the write uses the values the VOs held at call time.
        final List<GroupMember> members = toDb(list);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                final DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
                if (daoSession != null) {
                    // The delete and insert commit together; if the insert fails, the old member
                    // list stays.
                    daoSession.runInTx(new Runnable() {
                        @Override
                        public void run() {
                            GroupMemberDao dao = daoSession.getGroupMemberDao();
                            // Only rows of cid are cleared, but every member in the list is
                            // inserted under its own cid. For example, refresh(5, list with a
                            // member of group 6) empties group 5 and adds a row to group 6.
                            dao.queryBuilder().where(GroupMemberDao.Properties.Cid.eq(cid)).buildDelete()
                                    .executeDeleteWithoutDetachingEntities();
                            dao.insertInTx(members);
                        }
                    });
                }
            }
        });
    }

    /**
     * Writes each member over its old row in the same group, if any.
     */
    public void refresh(List<GroupMemberVo> list) {
        final List<GroupMember> members = toDb(list);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                final DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
                if (daoSession != null) {
                    daoSession.runInTx(new Runnable() {
                        @Override
                        public void run() {
                            GroupMemberDao dao = daoSession.getGroupMemberDao();
                            // All deletes run before one insert, so the same cid and uid twice in
                            // the list leaves two rows.
                            for (GroupMember member : members) {
                                dao.queryBuilder().where(GroupMemberDao.Properties.Cid.eq(member.getCid()),
                                        GroupMemberDao.Properties.Uid.eq(member.getUid())).buildDelete()
                                        .executeDeleteWithoutDetachingEntities();
                            }
                            dao.insertInTx(members);
                        }
                    });
                }
            }
        });
    }

    /**
     * Runs on the caller's thread. Empty when there is no session or no member.
     */
    public List<GroupMemberVo> getGroupMembers(Long cid) {
        List<GroupMemberVo> result = new ArrayList<GroupMemberVo>();
        DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        if (daoSession != null) {
            for (GroupMember member : daoSession.getGroupMemberDao().queryBuilder()
                    .where(GroupMemberDao.Properties.Cid.eq(cid)).list()) {
                // setFromDb returns the GroupMemberVo it filled, which is what lets the new object
                // be added in one expression.
                result.add(new GroupMemberVo().setFromDb(member));
            }
        }
        return result;
    }

    /**
     * Removes every member row of the group on the handler thread.
     */
    public void delete(final Long cid) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
                if (daoSession != null) {
                    daoSession.getGroupMemberDao().queryBuilder().where(GroupMemberDao.Properties.Cid.eq(cid))
                            .buildDelete().executeDeleteWithoutDetachingEntities();
                }
            }
        });
    }

    /**
     * Shared by both refresh forms; each VO makes its own row through getFromDb.
     */
    private List<GroupMember> toDb(List<GroupMemberVo> list) {
        List<GroupMember> members = new ArrayList<GroupMember>();
        for (GroupMemberVo vo : list) {
            members.add(vo.getFromDb());
        }
        return members;
    }
}
