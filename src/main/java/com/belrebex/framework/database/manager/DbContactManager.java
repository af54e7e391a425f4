/*
 * Answers address-book lookups over the organisation, department and user tables and turns rows
 * into UserVo, BranchVo and OrganizationVo objects. Most user lookups go through queryUsers, which
 * ANDs one or more where conditions, and then toVos, which fills in the organisation and
 * department names with one extra lookup each per row. Each method fetches the session from
 * DatabaseManager anew and returns an empty list, null or 0 when there is none. updateOrgEmail is
 * the only write and is posted to the handler. isPhoneExistInAddressBook queries the device
 * contacts through ContactsContract instead.
 */
package com.belrebex.framework.database.manager;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.database.generator.DaoSession;
import com.belrebex.framework.database.generator.Department;
import com.belrebex.framework.database.generator.DepartmentDao;
import com.belrebex.framework.database.generator.Organization;
import com.belrebex.framework.database.generator.User;
import com.belrebex.framework.database.generator.UserDao;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.vo.contacts.BranchVo;
import com.belrebex.framework.vo.contacts.OrganizationVo;
import com.belrebex.framework.vo.contacts.UserVo;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录表管理类: organisations, departments and their members. A person has one USER row per
 * organisation and department he belongs to. Reads run on the caller's thread.
 */
public class DbContactManager {
    /**
     * Used only by updateOrgEmail; every other method runs on the caller's thread.
     */
    private Handler mHandler;

    public DbContactManager(Handler handler) {
        this.mHandler = handler;
    }

    /**
     * Nothing is cached here, so there is nothing to drop.
     */
    public void recycle() {
    }

    /**
     * Takes the first of the person's rows. No order is set, so for someone in several departments
     * the orgName and departName come from whichever row the database returns first.
     */
    public UserVo getUserByUid(long uid) {
        List<UserVo> users = queryUsersByUid(uid);
        return users.size() > 0 ? users.get(0) : null;
    }

    /**
     * One UserVo per uid found, in the order of uids.
     */
    public List<UserVo> getUserByUid(List<Long> uids) {
        List<UserVo> result = new ArrayList<UserVo>();
        for (Long uid : uids) {
            UserVo vo = getUserByUid(uid);
            if (vo != null) {
                result.add(vo);
            }
        }
        return result;
    }

    /**
     * Every row of this person, one for each organisation and department.
     */
    public List<UserVo> queryUsersByUid(Long uid) {
        return toVos(queryUsers(UserDao.Properties.Uid.eq(uid)));
    }

    /**
     * Every row of the organisation's members, one for each department.
     */
    public List<UserVo> queryUsersByOrg(long orgId) {
        return toVos(queryUsers(UserDao.Properties.OrgId.eq(orgId)));
    }

    /**
     * The members of one department.
     */
    public List<UserVo> queryUsersByDepartment(long orgId, long departmentId) {
        // Both conditions are ANDed, so a department id is only matched inside the given
        // organisation.
        return toVos(queryUsers(UserDao.Properties.OrgId.eq(orgId), UserDao.Properties.DepartmentId.eq(departmentId)));
    }

    /**
     * The departments right under parentId, in their display order; parentId 0 gives the
     * organisation's top departments.
     */
    public List<BranchVo> queryChildDepartments(long orgId, long parentId) {
        List<BranchVo> result = new ArrayList<BranchVo>();
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        if (session == null) {
            return result;
        }
        QueryBuilder<Department> qb = session.getDepartmentDao().queryBuilder().where(DepartmentDao.Properties.OrgId.eq(orgId));
        if (parentId == 0) {
            // Top departments may store parent 0 or NULL, so both count. whereOr adds one OR group
            // that is ANDed with the orgId condition.
            qb.whereOr(DepartmentDao.Properties.ParentId.eq(0), DepartmentDao.Properties.ParentId.isNull());
        } else {
            qb.where(DepartmentDao.Properties.ParentId.eq(parentId));
        }
        // Rows come back by ascending Sequence, which sets the display order.
        for (Department department : qb.orderAsc(DepartmentDao.Properties.Sequence).list()) {
            BranchVo vo = new BranchVo();
            vo.departmentId = department.getDepartmentId();
            // Taken from the argument; the query already limited rows to this orgId.
            vo.orgId = orgId;
            vo.name = department.getName();
            result.add(vo);
        }
        return result;
    }

    /**
     * Can return several entries for one person, one for each department row that carries this
     * mobile.
     */
    public List<UserVo> queryUsersByMobile(String mobile) {
        return toVos(queryUsers(UserDao.Properties.Mobile.eq(mobile)));
    }

    /**
     * Returns the first row with this email from any organisation, or null.
     */
    public UserVo getUserByMail(String mail) {
        List<UserVo> users = toVos(queryUsers(UserDao.Properties.Email.eq(mail)));
        return users.size() > 0 ? users.get(0) : null;
    }

    /**
     * Members among uids whose name or mobile contains key; a null or empty key matches all of
     * them.
     */
    public List<UserVo> searchUsers(String key, List<Long> uids) {
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        // An empty or null uid list returns an empty list without querying.
        if (session == null || uids == null || uids.size() == 0) {
            return new ArrayList<UserVo>();
        }
        QueryBuilder<User> qb = session.getUserDao().queryBuilder().where(UserDao.Properties.Uid.in(uids));
        if (!TextUtils.isEmpty(key)) {
            // The name and mobile checks form one OR group ANDed with the uid filter. For example,
            // key 13 keeps a member whose mobile contains 13 even if the name doesn't. A person in
            // two departments appears twice.
            qb.whereOr(UserDao.Properties.Name.like("%" + key + "%"), UserDao.Properties.Mobile.like("%" + key + "%"));
        }
        return toVos(qb.list());
    }

    /**
     * The organisation of the person's first row, 0 when he is in none.
     */
    public long queryOrgIdByUid(long uid) {
        List<User> users = queryUsers(UserDao.Properties.Uid.eq(uid));
        // Returns 0 when there are no rows or when the first row's orgId is NULL.
        return users.size() > 0 && users.get(0).getOrgId() != null ? users.get(0).getOrgId() : 0;
    }

    public OrganizationVo getOrgById(long orgId) {
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        // Looks up by primary key; returns null when there is no session or no such row.
        Organization org = session == null ? null : session.getOrganizationDao().load(orgId);
        if (org == null) {
            return null;
        }
        OrganizationVo vo = new OrganizationVo();
        vo.id = org.getId();
        vo.name = org.getName();
        vo.avatar = org.getAvatar();
        // A NULL isAuth counts as authorised, so only a stored false gives false.
        vo.isAuth = org.getIsAuth() == null || org.getIsAuth();
        vo.userType = org.getUserType() == null ? 0 : org.getUserType();
        return vo;
    }

    /**
     * The departments the person is in within one organisation.
     */
    public List<BranchVo> queryMyDepartments(long orgId, Long uid) {
        List<BranchVo> result = new ArrayList<BranchVo>();
        // Gives one BranchVo per membership row. Rows with no departmentId, or whose department is
        // missing in this organisation, are skipped.
        for (User user : queryUsers(UserDao.Properties.Uid.eq(uid), UserDao.Properties.OrgId.eq(orgId))) {
            Department department = getDepartment(orgId, user.getDepartmentId());
            if (department != null) {
                BranchVo vo = new BranchVo();
                vo.departmentId = department.getDepartmentId();
                vo.orgId = orgId;
                vo.name = department.getName();
                result.add(vo);
            }
        }
        return result;
    }

    /**
     * The current user's email in this organisation, or null.
     */
    public String getMyOrgEmail(long orgId) {
        // With no logged-in id, myUid gives 0 and the lookup runs for uid 0. Only the first
        // non-empty email found is returned.
        for (User user : queryUsers(UserDao.Properties.Uid.eq(myUid()), UserDao.Properties.OrgId.eq(orgId))) {
            if (!TextUtils.isEmpty(user.getEmail())) {
                return user.getEmail();
            }
        }
        return null;
    }

    /**
     * The person's non-empty emails over all his organisations.
     */
    public List<String> queryOrgEmails(long uid) {
        List<String> emails = new ArrayList<String>();
        for (User user : queryUsers(UserDao.Properties.Uid.eq(uid))) {
            if (!TextUtils.isEmpty(user.getEmail())) {
                emails.add(user.getEmail());
            }
        }
        return emails;
    }

    /**
     * Sets the current user's email in one organisation.
     */
    public void updateOrgEmail(final Long orgId, final String mail) {
        // The uid is read before posting, so the email goes to the account that was logged in at
        // call time, even if the account changes before the task runs.
        final long uid = myUid();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession session = DatabaseManager.getInstance().getDaoSession();
                if (session != null) {
                    List<User> users = session.getUserDao().queryBuilder()
                            .where(UserDao.Properties.Uid.eq(uid), UserDao.Properties.OrgId.eq(orgId)).list();
                    for (User user : users) {
                        user.setEmail(mail);
                    }
                    // All the person's rows in this organisation, one per department, get the same
                    // email in one transaction. With no rows nothing is written.
                    session.getUserDao().updateInTx(users);
                }
            }
        });
    }

    /**
     * Whether the phone's own address book has this number.
     */
    public boolean isPhoneExistInAddressBook(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        // Uri.encode keeps characters such as spaces, + or # from breaking the lookup path.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone));
        Cursor cursor = null;
        try {
            // Only _ID is requested because the answer depends only on whether any row matches.
            cursor = context.getContentResolver().query(uri, new String[]{ContactsContract.PhoneLookup._ID}, null, null, null);
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            return false;
        } finally {
            // Runs on every exit, including both returns, so the cursor is always closed.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private long myUid() {
        String id = AccountManager.getInstance().getUserId();
        // A null or empty account id gives 0. A non-numeric id makes Long.parseLong throw
        // NumberFormatException, which is not caught here.
        return TextUtils.isEmpty(id) ? 0 : Long.parseLong(id);
    }

    /**
     * greenDAO's where ANDs cond with all of more. Splitting the first condition out forces
     * callers to pass at least one.
     */
    private List<User> queryUsers(WhereCondition cond, WhereCondition... more) {
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        if (session == null) {
            return new ArrayList<User>();
        }
        return session.getUserDao().queryBuilder().where(cond, more).list();
    }

    private Department getDepartment(long orgId, Long departmentId) {
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        if (session == null || departmentId == null) {
            return null;
        }
        // Matches on both orgId and departmentId and takes the first row if there are several.
        List<Department> list = session.getDepartmentDao().queryBuilder()
                .where(DepartmentDao.Properties.OrgId.eq(orgId), DepartmentDao.Properties.DepartmentId.eq(departmentId)).list();
        return list.size() > 0 ? list.get(0) : null;
    }

    /**
     * Runs one organisation load and one department query per row, so a 100-row list costs about
     * 200 extra lookups.
     */
    private List<UserVo> toVos(List<User> users) {
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        List<UserVo> result = new ArrayList<UserVo>();
        for (User user : users) {
            UserVo vo = new UserVo();
            // NULL uid and orgId become 0 and a NULL isLogin becomes false, so the UserVo's uid,
            // orgId and isLogin are never null.
            vo.uid = user.getUid() == null ? 0 : user.getUid();
            vo.name = user.getName();
            vo.mobile = user.getMobile();
            vo.email = user.getEmail();
            vo.orgId = user.getOrgId() == null ? 0 : user.getOrgId();
            vo.title = user.getTitle();
            vo.workPhone = user.getWorkPhone();
            vo.workPhone2 = user.getWorkPhone2();
            vo.virtualCellPhone = user.getVirtualCellPhone();
            vo.remark = user.getRemark();
            vo.isLogin = user.getIsLogin() != null && user.getIsLogin();
            Organization org = session == null ? null : session.getOrganizationDao().load(vo.orgId);
            if (org != null) {
                vo.orgName = org.getName();
            }
            Department department = getDepartment(vo.orgId, user.getDepartmentId());
            if (department != null) {
                vo.departName = department.getName();
            }
            result.add(vo);
        }
        return result;
    }
}
