/*
 * Keeps one shared instance of each app service manager, reached through getInstance(), and builds
 * each manager the first time its getter is called, holding it in a field. Each field is assigned
 * only by its getter and cleared only by recycle(), so it is null until first use and again after
 * a recycle. init(dbName) prepares the conversation manager, the account manager, the settings
 * store and the frequent-contacts manager. recycle() releases the database, app context and
 * settings, lets managers that hold data clear or recycle themselves, and nulls most fields so
 * later getters build fresh instances.
 */
package com.belrebex.framework.service;

import com.dragon.freeza.AppContext;
import com.belrebex.framework.config.Settings;
import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.service.MailAttachmentDownLoad.AttachmentDownloadManager;
import com.belrebex.framework.service.appcenter.AppCenterManager;
import com.belrebex.framework.service.call.OpenPhoneManager;
import com.belrebex.framework.service.clouddisk.ICloudDiskManager;
import com.belrebex.framework.service.clouddisk.impl.CloudDiskManager;
import com.belrebex.framework.service.contacts.IContactManager;
import com.belrebex.framework.service.contacts.IFrequentContactsManager;
import com.belrebex.framework.service.contacts.IGroupManager;
import com.belrebex.framework.service.contacts.IPublicServiceManager;
import com.belrebex.framework.service.contacts.ISearchManager;
import com.belrebex.framework.service.contacts.impl.ContactManager;
import com.belrebex.framework.service.contacts.impl.FrequentContactsManager;
import com.belrebex.framework.service.contacts.impl.GroupManager;
import com.belrebex.framework.service.contacts.impl.PublicServiceManager;
import com.belrebex.framework.service.contacts.impl.SearchManager;
import com.belrebex.framework.service.customize.CustomizeManager;
import com.belrebex.framework.service.customize.impl.CustomizeManagerImpl;
import com.belrebex.framework.service.file.IFileManager;
import com.belrebex.framework.service.file.impl.FileManager;
import com.belrebex.framework.service.flowenvelope.IBonusManager;
import com.belrebex.framework.service.flowenvelope.impl.BonusManager;
import com.belrebex.framework.service.friend.FriendManager;
import com.belrebex.framework.service.friend.impl.FriendManagerImpl;
import com.belrebex.framework.service.im.IConversationManager;
import com.belrebex.framework.service.im.impl.ConversationManager;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.service.login.ILoginManager;
import com.belrebex.framework.service.login.impl.LoginManager;
import com.belrebex.framework.service.openaccount.IOpenAccount;
import com.belrebex.framework.service.openaccount.impl.OpenAccountManager;
import com.belrebex.framework.service.pedometer.PedometerManager;
import com.belrebex.framework.service.pedometer.PedometerManagerImpl;
import com.belrebex.framework.service.phonecontacts.IPhoneContactsManager;
import com.belrebex.framework.service.phonecontacts.impl.PhoneContactsManager;
import com.belrebex.framework.service.rolodex.IRolodexManager;
import com.belrebex.framework.service.rolodex.IRolodexSearchManager;
import com.belrebex.framework.service.rolodex.impl.RolodexManger;
import com.belrebex.framework.service.rolodex.impl.RolodexSearchManager;
import com.belrebex.framework.service.schedule.IAppScheduleManager;
import com.belrebex.framework.service.schedule.impl.AppScheduleManager;
import com.belrebex.framework.service.task.TaskManager;
import com.belrebex.framework.service.task.impl.TaskManagerImpl;
import com.belrebex.framework.service.umeet.IPhoneCallManager;
import com.belrebex.framework.service.umeet.IPhoneRecordManager;
import com.belrebex.framework.service.umeet.impl.PhoneCallManager;
import com.belrebex.framework.service.umeet.impl.PhoneRecordManager;
import com.belrebex.framework.service.upgrade.UpgradeManager;
import com.belrebex.framework.service.vote.IVoteManager;
import com.belrebex.framework.service.vote.impl.VoteManager;
import com.belrebex.framework.service.youban.IAnnounceManager;
import com.belrebex.framework.service.youban.INoteManager;
import com.belrebex.framework.service.youban.impl.AnnounceManager;
import com.belrebex.framework.service.youban.impl.NoteManager;
import com.belrebex.mail.manager.MailManager;

public class ServiceManager {

    /**
     * The single instance, created on demand by getInstance(). recycle() never resets it, so the
     * same ServiceManager object is reused after a recycle.
     */
    private static ServiceManager sInstance;

    /**
     * Each manager field below starts null and is filled by its getter on first request. Most are
     * set back to null by recycle(); customizeManager, voteManager and BonusManager are not
     * touched there.
     */
    private IContactManager mContactManager;
    private IConversationManager mConversationManager;
    private ICloudDiskManager mDiskManager;
    private ILoginManager mLoginManager;
    private INoteManager mNoteManager;
    private IAnnounceManager mAnnounceManager;
    private IAppScheduleManager mAppScheduleManager;
    private IFileManager mFileManager;
    private IGroupManager mGroupManager;
    private ISearchManager mSearchManager;
    private IRolodexSearchManager mRolodexSearchManager;
    private UpgradeManager mUpgradeManager;
    private AppCenterManager appCenterManager;
    private IPublicServiceManager mPublicManager;
    private IRolodexManager mRolodexManager;
    private IFrequentContactsManager frequentContactsManager;
    private OpenPhoneManager openPhoneManager;
    private IPhoneCallManager iPhoneCallManager;
    private PedometerManager pedometerManager;
    private FriendManager friendManager;
    private TaskManager taskManager;
    private CustomizeManager customizeManager;
    private IPhoneRecordManager mPhoneRecordManager;
    private IPhoneContactsManager phoneContactsManager;
    private AttachmentDownloadManager attachmentDownloadManager;
    private IVoteManager voteManager;
    /**
     * This field has the same name as the implementation class. In new BonusManager() Java
     * resolves the name as a type, so the getter still constructs the class.
     */
    private IBonusManager BonusManager;
    private IOpenAccount mOpenAccountManager;

    /**
     * Private, so the only instance comes from getInstance().
     */
    private ServiceManager() {
    }

    /**
     * Returns the shared TaskManagerImpl, creating it on the first call. recycle() drops it, so
     * the next call builds a new one.
     */
    public TaskManager getTaskRepository() {
        if (taskManager == null) {
            taskManager = new TaskManagerImpl();
        }
        return taskManager;
    }

    /**
     * recycle() leaves this field alone, so the same CustomizeManagerImpl stays in use across a
     * recycle.
     */
    public CustomizeManager getCustomizeManager() {
        if (customizeManager == null) {
            customizeManager = new CustomizeManagerImpl();
        }
        return customizeManager;
    }

    /**
     * recycle() calls the friend manager's own recycle() before dropping it, so a call after that
     * gets a new FriendManagerImpl.
     */
    public FriendManager getFriendManager() {
        if (friendManager == null) {
            friendManager = new FriendManagerImpl();
        }
        return friendManager;
    }

    /**
     * Like the customize manager, this is never cleared by recycle(). The first VoteManager built
     * stays for the life of the singleton.
     */
    public IVoteManager getVoteManager() {
        if (voteManager == null) {
            voteManager = new VoteManager();
        }
        return voteManager;
    }

    public IBonusManager getBonusManager() {
        // Same lazy pattern as the other getters. The bonus manager also survives recycle().
        if (BonusManager == null) {
            BonusManager = new BonusManager();
        }
        return BonusManager;
    }

    /**
     * The first call creates the instance, and every later call returns that same object.
     * recycle() only resets manager fields, not this reference.
     */
    public static ServiceManager getInstance() {
        if (sInstance == null) {
            sInstance = new ServiceManager();
        }

        return sInstance;
    }


    /**
     * recycle() nulls this field without calling any cleanup method on the cloud disk manager.
     */
    public ICloudDiskManager getCloudDiskManager() {
        if (mDiskManager == null) {
            mDiskManager = new CloudDiskManager();
        }
        return mDiskManager;
    }

    public IRolodexManager getRolodexManager() {
        if (mRolodexManager == null) {
            mRolodexManager = new RolodexManger();
        }
        return mRolodexManager;
    }


    /**
     * init() casts the result of this getter to ConversationManager. That cast holds because this
     * getter is the only place the field gets a non-null value.
     */
    public IConversationManager getConversationManager() {
        if (mConversationManager == null) {
            mConversationManager = new ConversationManager();
        }
        return mConversationManager;
    }

    /**
     * recycle() only drops the reference, so the next call after a recycle creates a new
     * LoginManager.
     */
    public ILoginManager getLoginManager() {
        if (mLoginManager == null) {
            mLoginManager = new LoginManager();
        }
        return mLoginManager;
    }

    /**
     * recycle() calls recycle() on the contact manager before nulling it.
     */
    public IContactManager getContactManager() {
        if (mContactManager == null) {
            mContactManager = new ContactManager();
        }
        return mContactManager;
    }

    public INoteManager getNoteManager() {
        if (mNoteManager == null) {
            mNoteManager = new NoteManager();
        }
        return mNoteManager;
    }

    /**
     * recycle() casts this field to AnnounceManager to call clear(). That works because this
     * getter is the only place it is assigned.
     */
    public IAnnounceManager getAnnounceManager() {
        if (mAnnounceManager == null) {
            mAnnounceManager = new AnnounceManager();
        }
        return mAnnounceManager;
    }

    public IAppScheduleManager getAppScheduleManager() {
        if (mAppScheduleManager == null) {
            mAppScheduleManager = new AppScheduleManager();
        }
        return mAppScheduleManager;
    }

    public IFileManager getFileManager() {
        if (mFileManager == null) {
            mFileManager = new FileManager();
        }
        return mFileManager;
    }

    /**
     * recycle() calls clear() on the group manager before nulling it.
     */
    public IGroupManager getGroupManager() {
        if (mGroupManager == null) {
            mGroupManager = new GroupManager();
        }
        return mGroupManager;
    }

    /**
     * recycle() just nulls this field, so search state does not carry over to the next session's
     * SearchManager.
     */
    public ISearchManager getSearchManager() {
        if (mSearchManager == null) {
            mSearchManager = new SearchManager();
        }
        return mSearchManager;
    }

    public IRolodexSearchManager getRolodexSearchManager() {
        if (mRolodexSearchManager == null) {
            mRolodexSearchManager = new RolodexSearchManager();
        }
        return mRolodexSearchManager;
    }


    /**
     * Returns a PublicServiceManager, built on first call and dropped by recycle().
     */
    public IPublicServiceManager getpublicManager() {
        if (mPublicManager == null) {
            mPublicManager = new PublicServiceManager();
        }
        return mPublicManager;
    }

    public UpgradeManager getUpgradeManager() {
        if (mUpgradeManager == null) {
            mUpgradeManager = new UpgradeManager();
        }
        return mUpgradeManager;
    }

    /**
     * recycle() calls recycle() on the app center manager before nulling it.
     */
    public AppCenterManager getAppCenterManager() {
        if (appCenterManager == null) {
            appCenterManager = new AppCenterManager();
        }
        return appCenterManager;
    }


    /**
     * init() and recycle() both reach this manager through the getter, so either call creates a
     * FrequentContactsManager if none exists yet.
     */
    public IFrequentContactsManager getFrequentContactsManager() {
        if (frequentContactsManager == null) {
            frequentContactsManager = new FrequentContactsManager();
        }
        return frequentContactsManager;
    }

    public OpenPhoneManager getOpenPhoneManager() {
        if (openPhoneManager == null) {
            openPhoneManager = new OpenPhoneManager();
        }
        return openPhoneManager;
    }

    /**
     * Backed by the iPhoneCallManager field. The implementation is PhoneCallManager.
     */
    public IPhoneCallManager getPhoneCallManager() {
        if (iPhoneCallManager == null) {
            iPhoneCallManager = new PhoneCallManager();
        }
        return iPhoneCallManager;
    }

    public IPhoneRecordManager getPhoneRecordManager() {
        if (mPhoneRecordManager == null) {
            mPhoneRecordManager = new PhoneRecordManager();
        }
        return mPhoneRecordManager;
    }


    /**
     * recycle() only nulls this field; no stop or release method is called on the pedometer
     * manager.
     */
    public PedometerManager getPedometerManager() {
        if (pedometerManager == null) {
            pedometerManager = new PedometerManagerImpl();
        }
        return pedometerManager;
    }

    public IPhoneContactsManager getPhoneContactsManager() {
        if (phoneContactsManager == null) {
            phoneContactsManager = new PhoneContactsManager();
        }
        return phoneContactsManager;
    }

    /**
     * recycle() calls recycle() on the attachment download manager before nulling it.
     */
    public AttachmentDownloadManager getAttachmentDownloadManager() {
        if (attachmentDownloadManager == null) {
            attachmentDownloadManager = new AttachmentDownloadManager();
        }
        return attachmentDownloadManager;
    }

    /**
     * Lazily builds an OpenAccountManager. recycle() drops it without further cleanup.
     */
    public IOpenAccount getOpenAccountManager() {
        if (mOpenAccountManager == null) {
            mOpenAccountManager = new OpenAccountManager();
        }
        return mOpenAccountManager;
    }

    /**
     * Runs four steps in a fixed order: init() on the conversation manager, which is fetched
     * through its getter and cast to ConversationManager; AccountManager init(); Settings init
     * with dbName; then frequent-contacts init. dbName is passed only to Settings. Each manager
     * reached here is created first if it did not exist yet.
     */
    public void init(String dbName) {
        ((ConversationManager) getConversationManager()).init();
        AccountManager.getInstance().init();
        Settings.instance.init(dbName);
        getFrequentContactsManager().init();
    }

    /**
     * Releases the shared singletons first: database, app context, settings and frequent contacts.
     * Next, managers that hold data get clear() or recycle() before their field is nulled. The
     * remaining fields are then nulled so each getter builds a fresh instance on its next call.
     */
    public void recycle() {
        DatabaseManager.getInstance().recycle();
        AppContext.getInstance().recycle();
        Settings.instance.release();
        getInstance().getFrequentContactsManager().recycle();

        // These blocks test the field directly rather than calling the getter, so a manager that
        // was never requested is not created just to be cleaned up.
        if (mContactManager != null) {
            mContactManager.recycle();
            mContactManager = null;
        }

        if (mConversationManager != null) {
            mConversationManager.clear();
            mConversationManager = null;
        }

        if (mGroupManager != null) {
            mGroupManager.clear();
            mGroupManager = null;
        }


        if (mAnnounceManager != null) {
            ((AnnounceManager) mAnnounceManager).clear();
            mAnnounceManager = null;
        }

        if (appCenterManager != null) {
            appCenterManager.recycle();
            appCenterManager = null;
        }


        if (frequentContactsManager != null) {
            frequentContactsManager.recycle();
            frequentContactsManager = null;
        }

        if (attachmentDownloadManager != null) {
            attachmentDownloadManager.recycle();
            attachmentDownloadManager = null;
        }
        // These managers get no cleanup call; dropping the reference is enough for the next getter
        // to create a new one.
        mLoginManager = null;
        mDiskManager = null;
        mNoteManager = null;
        mAnnounceManager = null;
        mAppScheduleManager = null;
        mFileManager = null;
        mSearchManager = null;
        mPublicManager = null;
        mUpgradeManager = null;
        appCenterManager = null;
        openPhoneManager = null;
        iPhoneCallManager = null;
        mPhoneRecordManager = null;
        pedometerManager = null;
        mRolodexManager = null;
        mRolodexSearchManager = null;
        phoneContactsManager = null;
        mOpenAccountManager = null;
        if (friendManager != null) {
            friendManager.recycle();
            friendManager = null;
        }
        taskManager = null;
        // MailManager is reset through a static call, since this class holds no MailManager field.
        MailManager.recycle();
    }

}
