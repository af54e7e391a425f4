/*
 * Keeps one process-wide owner of the signed-in user's greenDAO database and of a single
 * background "db-thread" whose Handler is handed to every table manager. Each getter lazily builds
 * its manager on that Handler, after checkThread has made sure the thread exists; whenever the
 * thread is rebuilt, all cached managers are dropped so none keeps a Handler whose looper has
 * quit. getDaoSession opens a separate database file per user id and swaps it when the logged-in
 * user changes. recycle tears down the session, the thread and the managers; the next getter,
 * runOnDbThread or getDaoSession call rebuilds what it needs.
 */
package com.belrebex.framework.database;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.dragon.freeza.BaseApplication;
import com.belrebex.framework.database.generator.DaoMaster;
import com.belrebex.framework.database.generator.DaoSession;
import com.belrebex.framework.database.manager.DBTaskCommentManager;
import com.belrebex.framework.database.manager.DBTaskManager;
import com.belrebex.framework.database.manager.DbAnnouncementManager;
import com.belrebex.framework.database.manager.DbAppCenterManager;
import com.belrebex.framework.database.manager.DbAppScheduleManager;
import com.belrebex.framework.database.manager.DbApproveManager;
import com.belrebex.framework.database.manager.DbCloudContactManager;
import com.belrebex.framework.database.manager.DbContactManager;
import com.belrebex.framework.database.manager.DbContactMatchedManager;
import com.belrebex.framework.database.manager.DbConversationManager;
import com.belrebex.framework.database.manager.DbCustomizeManager;
import com.belrebex.framework.database.manager.DbDiskDirManager;
import com.belrebex.framework.database.manager.DbDiskOrgShareManager;
import com.belrebex.framework.database.manager.DbDiskRecordManager;
import com.belrebex.framework.database.manager.DbDiskShareManager;
import com.belrebex.framework.database.manager.DbFrequentManager;
import com.belrebex.framework.database.manager.DbFriendManager;
import com.belrebex.framework.database.manager.DbFriendReqManager;
import com.belrebex.framework.database.manager.DbGroupManager;
import com.belrebex.framework.database.manager.DbGroupMemberManager;
import com.belrebex.framework.database.manager.DbGroupMessageManager;
import com.belrebex.framework.database.manager.DbMailAddressToNameManager;
import com.belrebex.framework.database.manager.DbNoteManager;
import com.belrebex.framework.database.manager.DbOpenAccountManager;
import com.belrebex.framework.database.manager.DbPhoneRecordManager;
import com.belrebex.framework.database.manager.DbPublicServiceManager;
import com.belrebex.framework.database.manager.DbRecentMailContactManager;
import com.belrebex.framework.database.manager.DbRolodexManager;
import com.belrebex.framework.database.manager.DbScheduleManager;
import com.belrebex.framework.database.manager.DbSingleConverManager;
import com.belrebex.framework.database.manager.DbSingleMessageManager;
import com.belrebex.framework.database.manager.DbStepsManager;
import com.belrebex.framework.database.manager.DbVoteManager;
import com.belrebex.framework.service.login.AccountManager;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DatabaseManager {
    /**
     * Only a prefix: init appends the current user id, so each account gets its own database file.
     */
    public static final String DATABASE_NAME = "belrebex";

    /**
     * Owns the open database of mUserId; init closes it before opening another, so at most one
     * user database stays open through this field.
     */
    private DaoMaster mDaoMaster;

    /**
     * Null means the session must be (re)opened; getDaoSession treats null the same as a user
     * change, which is how it recovers after recycle.
     */
    private DaoSession mDaoSession;

    /**
     * Null before first use and after recycle; start and checkThread create it only while it is
     * null, so there is at most one live db thread.
     */
    private HandlerThread mDbThread;

    /**
     * Bound to mDbThread's looper and passed to each manager constructor, so work posted through
     * it runs serially on that one thread.
     */
    private Handler mDBHandler;

    private DbContactManager mContactManager;

    private DbDiskRecordManager mDbDiskRecordManager;

    private DbCustomizeManager mDbCustomizeManager;

    /**
     * User id whose database is currently open; compared with the logged-in id on every
     * getDaoSession call.
     */
    private String mUserId;

    /**
     * Guards only the session swap in getDaoSession; it is a separate lock from the object monitor
     * used by the synchronized getters, so opening a database does not hold up manager lookups.
     */
    private Lock lock = new ReentrantLock();

    private DbDiskDirManager mCloudDiskManager;

    private DbDiskShareManager mDiskShareManager;

    private DbDiskOrgShareManager mDiskOrgShareManager;

    private DbGroupMessageManager mGroupMessageManager;

    private DbSingleMessageManager mSingleMessageManager;

    private DbConversationManager mConversationManager;

    private DbGroupMemberManager mMemberManager;

    private DbScheduleManager mScheduleManager;

    private DbAppScheduleManager mAppScheduleManager;

    private DbNoteManager mNoteManager;

    private DbGroupManager mGroupManager;

    private DbSingleConverManager mSingleManager;

    private DbAnnouncementManager mAnnouncementManager;

    private DbPublicServiceManager mDbPublicServiceManager;

    private DbPhoneRecordManager mDbPhoneRecordManager;

    private DbRecentMailContactManager mDbRecentMailContactManager;

    private DbStepsManager dbStepsManager;

    private DbRolodexManager mDbRolodexManger;

    private DbVoteManager mDbVoteManager;

    private DbAppCenterManager mDbAppCenterManager;

    private DbFrequentManager mDbFrequentManager;

    private DbCloudContactManager mCloudContactManager;

    private DbApproveManager mApproveManager;

    private DbFriendManager mDbFriendManager;

    private DbFriendReqManager mDbFriendReqManager;

    private DbMailAddressToNameManager mDbMailAddressToNameManager;

    private DbContactMatchedManager mDbContactMatchedManager;

    private DBTaskManager mDBTaskManager;

    private DBTaskCommentManager mDBTaskCommentManager;

    private DbOpenAccountManager mOpenAccountManager;

    /**
     * Private so the LazyHolder instance is the only one.
     */
    private DatabaseManager() {

    }

    /**
     * The holder class is initialised on the first call, and JVM class initialisation runs once
     * even when threads race, so all callers get the same object.
     */
    public static final DatabaseManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Every manager getter follows this pattern: synchronized so two threads cannot both see null
     * and build two managers, and checkThread first so that a recycled thread is rebuilt, stale
     * managers are cleared, and the new manager receives a live Handler.
     */
    public synchronized DbAppCenterManager getAppCenterManager() {
        checkThread();
        if(mDbAppCenterManager==null){
            mDbAppCenterManager = new DbAppCenterManager(mDBHandler);
        }
        return mDbAppCenterManager;
    }

    public synchronized DbDiskRecordManager getDiskRecordManager() {
        checkThread();
        if (mDbDiskRecordManager == null) {
            mDbDiskRecordManager = new DbDiskRecordManager(mDBHandler);
        }
        return mDbDiskRecordManager;
    }

    public synchronized DbCustomizeManager getCustomizeManager() {
        checkThread();
        if (mDbCustomizeManager == null) {
            mDbCustomizeManager = new DbCustomizeManager(mDBHandler);
        }
        return mDbCustomizeManager;
    }

    public synchronized DbApproveManager getApproveManager() {
        checkThread();
        if (mApproveManager == null) {
            mApproveManager = new DbApproveManager(mDBHandler);
        }
        return mApproveManager;
    }

    public synchronized DbCloudContactManager getCloudContactManager() {
        checkThread();
        if (mCloudContactManager == null) {
            mCloudContactManager = new DbCloudContactManager(mDBHandler);
        }
        return mCloudContactManager;
    }

    public synchronized DbVoteManager getVoteManager() {
        checkThread();
        if (mDbVoteManager == null) {
            mDbVoteManager = new DbVoteManager(mDBHandler);
        }
        return mDbVoteManager;
    }

    /**
     * Returns the DbDiskDirManager kept in mCloudDiskManager; the method name and field name
     * differ from the type.
     */
    public synchronized DbDiskDirManager getCloudDiskManagerManager() {
        checkThread();
        if (mCloudDiskManager == null) {
            mCloudDiskManager = new DbDiskDirManager(mDBHandler);
        }
        return mCloudDiskManager;
    }

    public synchronized DbDiskOrgShareManager getDiskOrgShareManagerManager() {
        checkThread();
        if (mDiskOrgShareManager == null) {
            mDiskOrgShareManager = new DbDiskOrgShareManager(mDBHandler);
        }
        return mDiskOrgShareManager;
    }

    public synchronized DbDiskShareManager getDiskShareManagerManager() {
        checkThread();
        if (mDiskShareManager == null) {
            mDiskShareManager = new DbDiskShareManager(mDBHandler);
        }
        return mDiskShareManager;
    }

    public synchronized DbContactManager getContactManager() {
        checkThread();
        if (mContactManager == null) {
            mContactManager = new DbContactManager(mDBHandler);
        }
        return mContactManager;
    }

    public synchronized DbConversationManager getConversationManager() {
        checkThread();
        if (mConversationManager == null) {
            mConversationManager = new DbConversationManager(mDBHandler);
        }
        return mConversationManager;
    }

    public synchronized DbGroupMessageManager getGroupMessageManager() {
        checkThread();
        if (mGroupMessageManager == null) {
            mGroupMessageManager = new DbGroupMessageManager(mDBHandler);
        }
        return mGroupMessageManager;
    }

    public synchronized DbSingleMessageManager getSingleMessageManager() {
        checkThread();
        if (mSingleMessageManager == null) {
            mSingleMessageManager = new DbSingleMessageManager(mDBHandler);
        }
        return mSingleMessageManager;
    }

    public synchronized DbScheduleManager getScheduleManager() {
        checkThread();
        if (mScheduleManager == null) {
            mScheduleManager = new DbScheduleManager(mDBHandler);
        }
        return mScheduleManager;
    }

    public synchronized DbAppScheduleManager getAppScheduleManager() {
        checkThread();
        if (mAppScheduleManager == null) {
            mAppScheduleManager = new DbAppScheduleManager(mDBHandler);
        }
        return mAppScheduleManager;
    }

    public synchronized DbNoteManager getNoteManager() {
        checkThread();
        if (mNoteManager == null) {
            mNoteManager = new DbNoteManager(mDBHandler);
        }
        return mNoteManager;
    }

    public synchronized DbAnnouncementManager getAnnouncementManager() {
        checkThread();
        if (mAnnouncementManager == null) {
            mAnnouncementManager = new DbAnnouncementManager(mDBHandler);
        }
        return mAnnouncementManager;
    }

    public synchronized DbGroupMemberManager getGroupMemberManager() {
        checkThread();
        if (mMemberManager == null) {
            mMemberManager = new DbGroupMemberManager(mDBHandler);
        }
        return mMemberManager;
    }

    public synchronized DbGroupManager getGroupManager() {
        checkThread();
        if (mGroupManager == null) {
            mGroupManager = new DbGroupManager(mDBHandler);
        }
        return mGroupManager;
    }

    public synchronized DbSingleConverManager getSingleManager() {
        checkThread();
        if (mSingleManager == null) {
            mSingleManager = new DbSingleConverManager(mDBHandler);
        }
        return mSingleManager;
    }

    public synchronized DbPublicServiceManager getPublicServiceManager() {
        checkThread();
        if (mDbPublicServiceManager == null) {
            mDbPublicServiceManager = new DbPublicServiceManager(mDBHandler);
        }
        return mDbPublicServiceManager;
    }

    public synchronized DbPhoneRecordManager getPhoneRecordManager() {
        checkThread();
        if (mDbPhoneRecordManager == null) {
            mDbPhoneRecordManager = new DbPhoneRecordManager(mDBHandler);
        }
        return mDbPhoneRecordManager;
    }

    public synchronized DbStepsManager getDbStepsManager() {
        checkThread();
        if (dbStepsManager == null) {
            dbStepsManager = new DbStepsManager(mDBHandler);
        }
        return dbStepsManager;
    }

    public synchronized DbRolodexManager getDbRolodexManager() {
        checkThread();
        if (mDbRolodexManger == null) {
            mDbRolodexManger = new DbRolodexManager(mDBHandler);
        }
        return mDbRolodexManger;
    }

    public synchronized DbFrequentManager getFrequentManager() {
        checkThread();
        if (mDbFrequentManager == null) {
            mDbFrequentManager = new DbFrequentManager(mDBHandler);
        }
        return mDbFrequentManager;
    }

    public synchronized DbRecentMailContactManager getRecentMailContactManager() {
        checkThread();
        if (mDbRecentMailContactManager == null) {
            mDbRecentMailContactManager = new DbRecentMailContactManager(mDBHandler);
        }
        return mDbRecentMailContactManager;
    }

    public synchronized DbFriendManager getDbFriendManager() {
        checkThread();
        if (mDbFriendManager == null) {
            mDbFriendManager = new DbFriendManager(mDBHandler);
        }
        return mDbFriendManager;
    }

    public synchronized DbFriendReqManager getDbFriendReqManager() {
        checkThread();
        if (mDbFriendReqManager == null) {
            mDbFriendReqManager = new DbFriendReqManager(mDBHandler);
        }
        return mDbFriendReqManager;
    }

    /**
     * Creates the thread eagerly; unlike checkThread it leaves cached managers alone, which holds
     * because managers are only built after a thread exists and recycle clears them when the
     * thread goes.
     */
    public void start() {
        if (mDbThread == null) {
            // The name makes the thread recognisable in thread dumps.
            mDbThread = new HandlerThread("db-thread");
            mDbThread.start();
            // HandlerThread.getLooper waits until the new thread has prepared its looper, so the
            // Handler is never built on a null looper.
            mDBHandler = new Handler(mDbThread.getLooper());
        }
    }

    public synchronized DbContactMatchedManager getDbContactMatchedManager() {
        checkThread();
        if (mDbContactMatchedManager == null) {
            mDbContactMatchedManager = new DbContactMatchedManager(mDBHandler);
        }
        return mDbContactMatchedManager;
    }

    public synchronized DBTaskManager getDBTaskManager() {
        checkThread();
        if (mDBTaskManager == null) {
            mDBTaskManager = new DBTaskManager(mDBHandler);
        }
        return mDBTaskManager;
    }

    public synchronized DBTaskCommentManager getDBTaskCommentManager() {
        checkThread();
        if (mDBTaskCommentManager == null) {
            mDBTaskCommentManager = new DBTaskCommentManager(mDBHandler);
        }
        return mDBTaskCommentManager;
    }

    public synchronized DbOpenAccountManager getOpenAccountManager(){
        checkThread();
        if(mOpenAccountManager == null){
            mOpenAccountManager = new DbOpenAccountManager(mDBHandler);
        }
        return mOpenAccountManager;
    }

    public synchronized DbMailAddressToNameManager getMailAddressToNameManager(){
        checkThread();
        if(mDbMailAddressToNameManager == null){
            mDbMailAddressToNameManager = new DbMailAddressToNameManager(mDBHandler);
        }
        return mDbMailAddressToNameManager;
    }

    /**
     * Rebuilds the thread after recycle (or on first use) and then clears every manager. Example:
     * after recycle, getNoteManager calls this, a new thread and Handler are made, mNoteManager is
     * nulled, and the getter constructs a fresh DbNoteManager on the new Handler.
     */
    private void checkThread() {
        if (mDbThread == null) {
            mDbThread = new HandlerThread("db-thread");
            mDbThread.start();
            mDBHandler = new Handler(mDbThread.getLooper());
            setNUll();
        }
    }

    /**
     * Posted runnables run one after another, in posting order, on the db thread, alongside any
     * work the managers post to the same Handler.
     */
    public void runOnDbThread(Runnable runnable) {
        checkThread();
        mDBHandler.post(runnable);
    }

    /**
     * Returns null when no user is logged in. When the logged-in user changes, the previous
     * database is closed and the new user's one opened. For example, user id "1001" uses the
     * database "belrebex1001".
     */
    public DaoSession getDaoSession() {
        // Read fresh on every call, so a logout or account switch is noticed on the next call
        // without any callback.
        String id = AccountManager.getInstance().getUserId();
        // With no logged-in user nothing is opened and any current session is left as is.
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        // Lock-free fast path: most calls find the same user and an existing session and return at
        // once.
        if (TextUtils.isEmpty(mUserId) || !mUserId.equals(id) || mDaoSession == null) {
            lock.lock();
            try {
                // Checked again under the lock so that when several threads race, only the first
                // reopens the database and the rest see its result.
                if (TextUtils.isEmpty(mUserId) || !mUserId.equals(id) || mDaoSession == null) {
                    // Set before init because init builds the file name from mUserId.
                    mUserId = id;
                    // Cleared first so that if init throws, the session stays null and the next
                    // call retries the open; the finally block still releases the lock.
                    mDaoSession = null;
                    init();
                }
            } finally {
                lock.unlock();
            }
        }
        return mDaoSession;
    }

    /**
     * Runs only from getDaoSession under the lock. Example: switching from user "1001" to "1002"
     * closes the first database here and then opens the file named with "1002".
     */
    private void init() {
        if (mDaoMaster != null) {
            mDaoMaster.getDatabase().close();
            mDaoMaster = null;
        }
        DatabaseOpenhelper databaseOpenhelper =
                new DatabaseOpenhelper(BaseApplication.getContext(), DATABASE_NAME + mUserId, null);

        // The database is opened on the calling thread, not on the db thread.
        SQLiteDatabase database = databaseOpenhelper.getWritableDatabase();

        mDaoMaster = new DaoMaster(database);
        // A new session each time, so entities cached by the previous user's session are never
        // served from the new database.
        mDaoSession = mDaoMaster.newSession();
    }

    /**
     * Does not close the database or reset mUserId; because the session becomes null, the next
     * getDaoSession call runs init, which closes the old database before reopening.
     */
    public void recycle() {
        if (mDaoSession != null) {
            mDaoSession.clear();
            mDaoSession = null;
        }

        if (mDbThread != null) {
            try {
                // HandlerThread.quit stops the looper and discards messages not yet handled, so
                // runnables still queued are dropped; both catches print and continue so the rest
                // of the teardown still runs.
                mDbThread.quit();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Clearing both lets start or checkThread build a fresh thread on the next use.
            mDBHandler = null;
            mDbThread = null;
        }
        // The contact manager is the only one given a recycle call before its reference is
        // dropped.
        if (mContactManager != null) {
            mContactManager.recycle();
        }
        setNUll();
    }

    /**
     * Drops every cached manager so each getter constructs a new one bound to whatever Handler is
     * current.
     */
    private void setNUll() {
        mCloudDiskManager = null;
        mDiskShareManager = null;
        mDiskOrgShareManager = null;
        mContactManager = null;
        mSingleMessageManager = null;
        mGroupMessageManager = null;
        mConversationManager = null;
        mMemberManager = null;
        mScheduleManager = null;
        mAppScheduleManager = null;
        mNoteManager = null;
        mGroupManager = null;
        mSingleManager = null;
        mAnnouncementManager = null;
        mDbPublicServiceManager = null;
        mDbDiskRecordManager = null;
        mDbPhoneRecordManager = null;
        dbStepsManager = null;
        mDbRolodexManger = null;
        mDbVoteManager = null;
        mDbAppCenterManager = null;
        mDbFrequentManager = null;
        mDbRecentMailContactManager = null;
        mCloudContactManager = null;
        mApproveManager = null;
        mDbFriendManager = null;
        mDbFriendReqManager = null;
        mContactManager = null;
        mDbRecentMailContactManager = null;
        mCloudContactManager = null;
        mApproveManager = null;
        mDbFriendManager = null;
        mDbFriendReqManager = null;
        mDbContactMatchedManager = null;
        mDBTaskManager = null;
        mDBTaskCommentManager = null;
        mOpenAccountManager = null;
        mDbMailAddressToNameManager = null;
        mDbCustomizeManager=null;
    }

    /**
     * Holder idiom: INSTANCE is created when this class is first loaded, which happens inside
     * getInstance.
     */
    private static class LazyHolder {
        private static final DatabaseManager INSTANCE = new DatabaseManager();
    }

}
