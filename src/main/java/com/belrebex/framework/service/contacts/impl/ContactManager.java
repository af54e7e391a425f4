/*
 * Implements the contacts service over the shared ContactHelper state, the local DAO session and
 * ContactsClient. Server calls follow one pattern: the client fills a holder,
 * ResponseChecker.checkResponse decides success with the callback at hand, and deliver posts the
 * value to the main thread only on success. syncContacts is the central path. It fetches the
 * organisations and compares each one's user version with the stored row. It downloads only the
 * member lists that changed. It then replaces the stored data on the database thread, reloads the
 * cached organisations, posts OrgListEvent and asks for the disk namespace again.
 */
package com.belrebex.framework.service.contacts.impl;

import android.text.TextUtils;

import com.belrebex.aace.BooleanHolder;
import com.belrebex.aace.LongHolder;
import com.belrebex.aace.StringHolder;
import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.database.generator.DaoSession;
import com.belrebex.framework.database.generator.Department;
import com.belrebex.framework.database.generator.DepartmentDao;
import com.belrebex.framework.database.generator.Organization;
import com.belrebex.framework.database.generator.User;
import com.belrebex.framework.database.generator.UserDao;
import com.belrebex.framework.event.OrgListEvent;
import com.belrebex.framework.event.OrgRefreshEvent;
import com.belrebex.framework.prefs.PreferenceKeys;
import com.belrebex.framework.prefs.ResponseChecker;
import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.contacts.IContactManager;
import com.belrebex.framework.service.friend.Model.Friend;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.task.Task;
import com.belrebex.framework.thread.UiThreadPoster;
import com.belrebex.framework.vo.contacts.BranchVo;
import com.belrebex.framework.vo.contacts.OrgAndBranchVO;
import com.belrebex.framework.vo.contacts.OrganizationVo;
import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.protocol.contacts.ContactsClient;
import com.belrebex.protocol.contacts.DeptInfo;
import com.belrebex.protocol.contacts.MemberInfo;
import com.belrebex.protocol.contacts.OrgInfo;
import com.dragon.freeza.util.AppPrefs;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Server calls and syncs run on background tasks; the database is written on its own thread and
 * read on the caller's.
 */
public class ContactManager implements IContactManager {

    /**
     * Its monitor guards the two department lists; every read or write of them here locks it.
     */
    private final ContactHelper cache = ContactHelper.INSTANCE;

    @Override
    public List<OrgAndBranchVO> getMyOrg() {
        List<OrgAndBranchVO> orgs = cache.myOrgs;
        // A null cache means nothing is loaded, so the database is read on the caller's thread. A
        // cached empty list counts as loaded and is returned as is.
        return orgs != null ? orgs : loadMyOrgs();
    }

    @Override
    public List<OrgAndBranchVO> getMyOrgFromCache() {
        // Never touches the database; null means nothing has been loaded since the last recycle.
        return cache.myOrgs;
    }

    @Override
    public void getMyOrgFromDB(final ApiCallback<List<OrgAndBranchVO>> callback) {
        // Always rereads the database, even when the cache is filled, and replaces the cache with
        // the result.
        Task.executeNow(new Runnable() {
            @Override
            public void run() {
                deliver(callback, loadMyOrgs());
            }
        });
    }

    /**
     * Reads the organisations with the user's departments from the database into the cache.
     */
    private List<OrgAndBranchVO> loadMyOrgs() {
        List<OrgAndBranchVO> orgs = new ArrayList<>();
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        String me = AccountManager.getInstance().getUserId();
        // Without a session or a user id the loop is skipped and an empty list is cached, not
        // null, so getMyOrg will not read again until recycle.
        if (session != null && !TextUtils.isEmpty(me)) {
            for (Organization org : session.getOrganizationDao().loadAll()) {
                OrgAndBranchVO vo = new OrgAndBranchVO();
                vo.organizationVo = new OrganizationVo();
                vo.organizationVo.id = org.getId();
                vo.organizationVo.name = org.getName();
                vo.organizationVo.avatar = org.getAvatar();
                // A null auth flag counts as authenticated and a null user type as 0, so rows
                // lacking these values still load.
                vo.organizationVo.isAuth = org.getIsAuth() == null || org.getIsAuth();
                vo.organizationVo.userType = org.getUserType() == null ? 0 : org.getUserType();
                // The user id must be numeric for Long.valueOf. The branch list is queried by this
                // organisation together with the user's uid.
                vo.branchVos = DatabaseManager.getInstance().getContactManager().queryMyDepartments(org.getId(), Long.valueOf(me));
                orgs.add(vo);
            }
        }
        // Swaps the cache reference without locking; nothing modifies the list afterwards, so
        // readers holding it see a stable list.
        cache.myOrgs = orgs;
        return orgs;
    }

    @Override
    public List<BranchVo> getFreqDepartList() {
        synchronized (cache) {
            // Returns a copy taken under the lock, so callers can iterate it while a sync refills
            // the cached list.
            return new ArrayList<>(cache.frequentDepartments);
        }
    }

    @Override
    public void addMyDepartment(List<BranchVo> branchs) {
        synchronized (cache) {
            for (BranchVo branch : branchs) {
                // contains uses equals, and each branch is checked after the earlier ones were
                // added, so duplicates within branchs are skipped too.
                if (!cache.myDepartments.contains(branch)) {
                    cache.myDepartments.add(branch);
                }
            }
        }
    }

    @Override
    public void removeFreDepart(final BranchVo branch, final boolean refresh, final ApiCallback<Long> callback) {
        Task.executeNow(new Runnable() {
            @Override
            public void run() {
                LongHolder version = new LongHolder();
                // The server fills version with the list's new version, and only an accepted
                // response touches the cache.
                if (ResponseChecker.checkResponse(ContactsClient.getInstance().removeFrequentDepartment(branch.orgId,
                        branch.departmentId, version), callback)) {
                    synchronized (cache) {
                        // remove matches by BranchVo.equals. When nothing matches, the cache is
                        // unchanged but the callback still gets the version.
                        cache.frequentDepartments.remove(branch);
                    }
                    if (refresh) {
                        EventBus.getDefault().post(new OrgRefreshEvent());
                    }
                    deliver(callback, version.get());
                }
            }
        });
    }

    @Override
    public void getPersonDetail(final long uid, final ApiCallback<Map<String, List<UserVo>>> callback) {
        Task.executeNow(new Runnable() {
            @Override
            public void run() {
                // The query runs on the background task, and byOrg then groups the rows by
                // organisation name.
                deliver(callback, byOrg(DatabaseManager.getInstance().getContactManager().queryUsersByUid(uid)));
            }
        });
    }

    @Override
    public void getPersonDetail(final String phone, final ApiCallback<Map<String, List<UserVo>>> callback) {
        Task.executeNow(new Runnable() {
            @Override
            public void run() {
                deliver(callback, byOrg(DatabaseManager.getInstance().getContactManager().queryUsersByMobile(phone)));
            }
        });
    }

    /**
     * Groups users by orgName in first-seen order thanks to LinkedHashMap. Users in orgs A, B, A
     * give {A=[first, third], B=[second]}. A null orgName becomes a null key, and an empty input
     * gives an empty map.
     */
    private static Map<String, List<UserVo>> byOrg(List<UserVo> users) {
        Map<String, List<UserVo>> byOrg = new LinkedHashMap<>();
        for (UserVo user : users) {
            List<UserVo> list = byOrg.get(user.orgName);
            if (list == null) {
                list = new ArrayList<>();
                byOrg.put(user.orgName, list);
            }
            list.add(user);
        }
        return byOrg;
    }

    @Override
    public void hasLongin(final long uid, final ApiCallback<Boolean> callback) {
        Task.executeNow(new Runnable() {
            @Override
            public void run() {
                BooleanHolder login = new BooleanHolder();
                if (ResponseChecker.checkResponse(ContactsClient.getInstance().hasLogin(uid, login), callback)) {
                    // The holder's value is read only after checkResponse accepts the call.
                    deliver(callback, login.get());
                }
            }
        });
    }

    @Override
    public void sendInstallSms(final long id, final String text, final String mobile, final ApiCallback<Void> callback) {
        Task.executeNow(new Runnable() {
            @Override
            public void run() {
                if (ResponseChecker.checkResponse(ContactsClient.getInstance().sendInstallSms(id, text, mobile), callback)) {
                    deliver(callback, null);
                }
            }
        });
    }

    @Override
    public void getInstallSms(final String orgName, final ApiCallback<String> callback) {
        Task.executeNow(new Runnable() {
            @Override
            public void run() {
                StringHolder text = new StringHolder();
                if (ResponseChecker.checkResponse(ContactsClient.getInstance().getInstallSms(orgName, text), callback)) {
                    deliver(callback, text.get());
                }
            }
        });
    }

    @Override
    public boolean hasNew() {
        return cache.changed;
    }

    @Override
    public void getUnactivatedUser(final List<UserVo> users, final ApiCallback<List<UserVo>> callback) {
        Task.executeNow(new Runnable() {
            @Override
            public void run() {
                // All uids go in one server call. The given UserVo objects whose uid came back are
                // then kept, in the input's order.
                ArrayList<Long> uids = new ArrayList<>();
                for (UserVo user : users) {
                    uids.add(user.uid);
                }
                ArrayList<Long> loggedIn = new ArrayList<>();
                if (ResponseChecker.checkResponse(ContactsClient.getInstance().getLoginUsers(uids, loggedIn), callback)) {
                    List<UserVo> result = new ArrayList<>();
                    for (UserVo user : users) {
                        if (loggedIn.contains(user.uid)) {
                            result.add(user);
                        }
                    }
                    deliver(callback, result);
                }
            }
        });
    }

    @Override
    public List<UserVo> getContactsAndFriend(List<Long> uids) {
        // Runs on the caller's thread. Each uid is looked up among the stored colleagues first and
        // then among the friends, converted with setFromFriend. Uids found in neither are dropped,
        // so the result can be shorter than uids but keeps their order.
        List<UserVo> users = new ArrayList<>();
        for (Long uid : uids) {
            UserVo user = DatabaseManager.getInstance().getContactManager().getUserByUid(uid);
            if (user == null) {
                Friend friend = ServiceManager.getInstance().getFriendManager().getFriend(String.valueOf(uid));
                if (friend != null) {
                    user = new UserVo().setFromFriend(friend);
                }
            }
            if (user != null) {
                users.add(user);
            }
        }
        return users;
    }

    @Override
    public void syncContacts(final boolean force, final ApiCallback<Void> callback) {
        Task.executeNow(new Runnable() {
            @Override
            public void run() {
                // sync makes blocking network calls, so it is started from a background task here.
                sync(force, callback);
            }
        });
    }

    /**
     * Runs on a background task. Fetches the organisations, and the departments and members of
     * those whose member list changed (all with force); the database work then runs on its thread,
     * after which the organisations are reloaded and OrgListEvent posted.
     */
    private void sync(boolean force, final ApiCallback<Void> callback) {
        final ArrayList<OrgInfo> orgs = new ArrayList<>();
        int code = ContactsClient.getInstance().getOrgs(orgs);
        // A failed organisation fetch posts OrgListEvent with success false and stops;
        // checkResponse was handed the callback for that case.
        if (!ResponseChecker.checkResponse(code, callback)) {
            OrgListEvent event = new OrgListEvent();
            event.success = false;
            EventBus.getDefault().post(event);
            return;
        }
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        // With no DAO session the sync ends with neither event nor callback.
        if (session == null) {
            return;
        }
        // stale starts as every stored organisation id, and each id the server still returns is
        // removed from it. Stored {1, 2, 3} and fetched {2, 3, 4} leave stale = {1}.
        final List<Long> stale = new ArrayList<>();
        for (Organization org : session.getOrganizationDao().loadAll()) {
            stale.add(org.getId());
        }
        // Maps an organisation to its downloaded [departments, members] pair. The keys are the
        // very objects in orgs, so the later get on the database thread finds them.
        final Map<OrgInfo, Object[]> changed = new LinkedHashMap<>();
        for (OrgInfo org : orgs) {
            stale.remove(org.getId());
            Organization stored = session.getOrganizationDao().load(org.getId());
            // Members are fetched only when forced, when the organisation is new or has no stored
            // version, or when the versions differ. A fetch not returning 0 leaves the
            // organisation out of changed. Its old members and old version are then kept, so the
            // next sync tries again.
            if (force || stored == null || stored.getUserVersion() == null || stored.getUserVersion() != org.getUserVersion()) {
                ArrayList<DeptInfo> depts = new ArrayList<>();
                ArrayList<MemberInfo> members = new ArrayList<>();
                if (ContactsClient.getInstance().getOrgContacts(org.getId(), depts, members) == 0) {
                    changed.put(org, new Object[]{depts, members});
                }
            }
        }
        final ArrayList<DeptInfo> frequent = new ArrayList<>();
        // A failed fetch keeps the cached frequent list instead of clearing it; the version holder
        // is discarded.
        final boolean frequentLoaded = ContactsClient.getInstance().getFrequentDepartments(frequent, new LongHolder()) == 0;
        // All writes happen on the database thread. The lists built above are not modified after
        // this point.
        DatabaseManager.getInstance().runOnDbThread(new Runnable() {
            @Override
            public void run() {
                DaoSession session = DatabaseManager.getInstance().getDaoSession();
                // The session is checked again on this thread; null ends the sync with neither
                // event nor callback.
                if (session == null) {
                    return;
                }
                // A stale organisation's users and departments are deleted before its own row.
                for (Long orgId : stale) {
                    clearOrg(session, orgId);
                    session.getOrganizationDao().deleteByKey(orgId);
                }
                // Every fetched organisation's row is rewritten so that its name and other fields
                // stay current. Changed ones get their contacts replaced and the new version. The
                // others keep the stored version, or null when none was stored, which forces a
                // fetch next time.
                for (OrgInfo org : orgs) {
                    Object[] contacts = changed.get(org);
                    if (contacts != null) {
                        saveOrg(session, org, (List<DeptInfo>) contacts[0], (List<MemberInfo>) contacts[1]);
                    } else {
                        Organization stored = session.getOrganizationDao().load(org.getId());
                        session.getOrganizationDao().insertOrReplace(toEntity(org, stored == null ? null : stored.getUserVersion()));
                    }
                }
                // changed stays set until recycle; a sync that finds nothing new does not clear
                // it.
                if (!changed.isEmpty() || !stale.isEmpty()) {
                    cache.changed = true;
                }
                if (frequentLoaded) {
                    // Cleared and refilled under the lock, so getFreqDepartList never copies a
                    // half-built list.
                    synchronized (cache) {
                        cache.frequentDepartments.clear();
                        for (DeptInfo dept : frequent) {
                            BranchVo branch = new BranchVo();
                            branch.orgId = dept.getOrgId();
                            branch.departmentId = dept.getDepartmentId();
                            branch.name = dept.getName();
                            cache.frequentDepartments.add(branch);
                        }
                    }
                }
                // The frequent contacts are shown from the saved colleagues, so they are shown again.
                ServiceManager.getInstance().getFrequentContactsManager().init();
                OrgListEvent event = new OrgListEvent();
                event.success = true;
                // loadMyOrgs runs here, after the writes, so the event carries the fresh
                // organisations and the cache is refreshed at the same time.
                event.orgs = loadMyOrgs();
                EventBus.getDefault().post(event);
                // firstasyncsuccess: the contacts have been synced once. With the organisations
                // known, the disk's namespace is fetched again and kept for the current one.
                AppPrefs.getInstance().putBoolean(PreferenceKeys.firstAsyncSuccess, true);
                ServiceManager.getInstance().getCloudDiskManager().getNamespace(null);
                // The callback is answered last, after the event is posted and the namespace is
                // requested.
                deliver(callback, null);
            }
        });
    }

    /**
     * The version is passed separately so each caller chooses the server's new version or the
     * stored one.
     */
    private static Organization toEntity(OrgInfo org, Long userVersion) {
        return new Organization(org.getId(), org.getName(), org.getAvatar(), org.getCustomerManager(),
                org.getCustomerManagerPhone(), userVersion, org.getUserType(), org.getCustomName(), org.isAuth());
    }

    /**
     * Bulk-deletes the organisation's users and departments. executeDeleteWithoutDetachingEntities
     * does not detach entity objects already cached in the session.
     */
    private static void clearOrg(DaoSession session, long orgId) {
        session.getUserDao().queryBuilder().where(UserDao.Properties.OrgId.eq(orgId)).buildDelete()
                .executeDeleteWithoutDetachingEntities();
        session.getDepartmentDao().queryBuilder().where(DepartmentDao.Properties.OrgId.eq(orgId)).buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /** Replaces the organisation's departments and members. */
    private static void saveOrg(DaoSession session, OrgInfo org, List<DeptInfo> depts, List<MemberInfo> members) {
        // Clearing first makes this a full replacement, so members and departments gone from the
        // server disappear.
        clearOrg(session, org.getId());
        List<Department> departments = new ArrayList<>();
        for (DeptInfo dept : depts) {
            departments.add(new Department(null, org.getId(), dept.getDepartmentId(), dept.getParentId(), dept.getUserCounts(),
                    dept.getSequence(), dept.getName(), null, null, org.getName(), org.getUserVersion()));
        }
        // insertInTx writes each list in one transaction.
        session.getDepartmentDao().insertInTx(departments);
        List<User> users = new ArrayList<>();
        for (MemberInfo member : members) {
            users.add(new User(null, member.getUid(), org.getId(), member.getDepartmentId(), member.getName(), member.getMobile(),
                    member.getEmail(), member.getTitle(), member.getWorkPhone(), member.getWorkPhone2(),
                    member.getVirtualCellPhone(), member.getRemark(), member.isLogin()));
        }
        session.getUserDao().insertInTx(users);
        // The organisation row carrying the server's version is written after its contacts, so the
        // next sync treats these contacts as current.
        session.getOrganizationDao().insertOrReplace(toEntity(org, org.getUserVersion()));
    }

    @Override
    public void recycle() {
        // Only the memory cache is cleared; the stored contacts remain.
        cache.recycle();
    }

    static <T> void deliver(final ApiCallback<T> callback, final T data) {
        // A null callback means nothing is posted; otherwise the value reaches onDataReceived on
        // the main thread through UiThreadPoster.
        if (callback != null) {
            UiThreadPoster.post(new Runnable() {
                @Override
                public void run() {
                    callback.onDataReceived(data);
                }
            });
        }
    }
}
