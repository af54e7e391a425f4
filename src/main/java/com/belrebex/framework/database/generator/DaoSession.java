/*
 * Builds one greenDAO session over the SQLiteDatabase it is given, with one DAO for each of 38
 * entity types. The constructor takes a template DaoConfig for each DAO class from the caller's
 * map. It clones each template and gives the copy an identity scope of the requested type. It then
 * builds each DAO from its copy, with this session as owner, and registers each DAO under its
 * entity class with the base session. The configs, their identity scopes and the DAOs last as long
 * as the session. clear() empties every scope at once, and the getters return the same DAO
 * instances on every call.
 */
package com.belrebex.framework.database.generator;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds one cloned config and one DAO per entity type. Every field is final and set only in the
 * constructor, so the set of DAOs is fixed for the session's lifetime. Adding an entity means
 * adding a config field, a DAO field, its steps in each constructor phase, a line in clear() and a
 * getter.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the DaoConfig templates, each carrying the identity scope its DAO
     * caches loaded entities in. clear() reaches those scopes through these fields rather than
     * through the DAOs.
     */
    private final DaoConfig cloudDiskDaoConfig;
    private final DaoConfig diskShareDaoConfig;
    private final DaoConfig diskOrgShareDaoConfig;
    private final DaoConfig organizationDaoConfig;
    private final DaoConfig departmentDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig conversationDaoConfig;
    private final DaoConfig groupMemberDaoConfig;
    private final DaoConfig singleMessageDaoConfig;
    private final DaoConfig groupMessageDaoConfig;
    private final DaoConfig scheduleDaoConfig;
    private final DaoConfig dbAppScheduleDaoConfig;
    private final DaoConfig groupDaoConfig;
    private final DaoConfig singleDaoConfig;
    private final DaoConfig noteDaoConfig;
    private final DaoConfig announcementListDaoConfig;
    private final DaoConfig addressBookDaoConfig;
    private final DaoConfig publicServiceDaoConfig;
    private final DaoConfig diskRecordDaoConfig;
    private final DaoConfig phoneRecordDaoConfig;
    private final DaoConfig rolodexInfoDaoConfig;
    private final DaoConfig bCradInfoDaoConfig;
    private final DaoConfig stepsDaoConfig;
    private final DaoConfig voteDaoConfig;
    private final DaoConfig appCenterDaoConfig;
    private final DaoConfig frequentDaoConfig;
    private final DaoConfig recentMailContactDaoConfig;
    private final DaoConfig cloudContactDaoConfig;
    private final DaoConfig approveInfoDaoConfig;
    private final DaoConfig friendEntityDaoConfig;
    private final DaoConfig friendReqEntityDaoConfig;
    private final DaoConfig contactMatchedDaoConfig;
    private final DaoConfig taskEntityDaoConfig;
    private final DaoConfig commentEntityDaoConfig;
    private final DaoConfig openAccountEntityDaoConfig;
    private final DaoConfig mailAddressToNameDaoConfig;
    private final DaoConfig customizeEntityDaoConfig;
    private final DaoConfig reminderDaoConfig;

    /**
     * One DAO per entity type, each built on the config field of the same name above. The base
     * class also learns of each one through registerDao, so calls made by entity class reach these
     * same instances.
     */
    private final CloudDiskDao cloudDiskDao;
    private final DiskShareDao diskShareDao;
    private final DiskOrgShareDao diskOrgShareDao;
    private final OrganizationDao organizationDao;
    private final DepartmentDao departmentDao;
    private final UserDao userDao;
    private final ConversationDao conversationDao;
    private final GroupMemberDao groupMemberDao;
    private final SingleMessageDao singleMessageDao;
    private final GroupMessageDao groupMessageDao;
    private final ScheduleDao scheduleDao;
    private final DbAppScheduleDao dbAppScheduleDao;
    private final GroupDao groupDao;
    private final SingleDao singleDao;
    private final NoteDao noteDao;
    private final AnnouncementListDao announcementListDao;
    private final AddressBookDao addressBookDao;
    private final PublicServiceDao publicServiceDao;
    private final DiskRecordDao diskRecordDao;
    private final PhoneRecordDao phoneRecordDao;
    private final RolodexInfoDao rolodexInfoDao;
    private final BCradInfoDao bCradInfoDao;
    private final StepsDao stepsDao;
    private final VoteDao voteDao;
    private final AppCenterDao appCenterDao;
    private final FrequentDao frequentDao;
    private final RecentMailContactDao recentMailContactDao;
    private final CloudContactDao cloudContactDao;
    private final ApproveInfoDao approveInfoDao;
    private final FriendEntityDao friendEntityDao;
    private final FriendReqEntityDao friendReqEntityDao;
    private final ContactMatchedDao contactMatchedDao;
    private final TaskEntityDao taskEntityDao;
    private final CommentEntityDao commentEntityDao;
    private final OpenAccountEntityDao openAccountEntityDao;
    private final MailAddressToNameDao mailAddressToNameDao;
    private final CustomizeEntityDao customizeEntityDao;
    private final ReminderDao reminderDao;

    /**
     * Expects daoConfigMap to hold an entry for every one of the 38 DAO classes. A missing key
     * makes get return null, the following clone throws NullPointerException, and construction
     * stops partway. The type argument is applied to every config alike, so all DAOs of one
     * session share one identity-scope policy. The phases run in a fixed order: configs first,
     * because each DAO constructor takes its finished config; then DAOs; then registration, which
     * needs the DAO objects.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        // Hands the database to AbstractDaoSession for session-level work. Java requires this
        // super call before any of the final fields below are assigned.
        super(db);

        // Cloning leaves the template in the map untouched, so several sessions built from the
        // same map each get a separate config and, after initIdentityScope, a separate cache.
        // Without the clone, those sessions would share and overwrite one config object. For
        // example, two sessions opened with IdentityScopeType.Session each cache their own
        // CloudDisk objects, so loading the same key in both yields two distinct objects.
        cloudDiskDaoConfig = daoConfigMap.get(CloudDiskDao.class).clone();
        // The scope type decides caching. With IdentityScopeType.Session, an entity loaded twice
        // by the same key through this session comes back as the same object.
        cloudDiskDaoConfig.initIdentityScope(type);

        diskShareDaoConfig = daoConfigMap.get(DiskShareDao.class).clone();
        diskShareDaoConfig.initIdentityScope(type);

        diskOrgShareDaoConfig = daoConfigMap.get(DiskOrgShareDao.class).clone();
        diskOrgShareDaoConfig.initIdentityScope(type);

        organizationDaoConfig = daoConfigMap.get(OrganizationDao.class).clone();
        organizationDaoConfig.initIdentityScope(type);

        departmentDaoConfig = daoConfigMap.get(DepartmentDao.class).clone();
        departmentDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        conversationDaoConfig = daoConfigMap.get(ConversationDao.class).clone();
        conversationDaoConfig.initIdentityScope(type);

        groupMemberDaoConfig = daoConfigMap.get(GroupMemberDao.class).clone();
        groupMemberDaoConfig.initIdentityScope(type);

        singleMessageDaoConfig = daoConfigMap.get(SingleMessageDao.class).clone();
        singleMessageDaoConfig.initIdentityScope(type);

        groupMessageDaoConfig = daoConfigMap.get(GroupMessageDao.class).clone();
        groupMessageDaoConfig.initIdentityScope(type);

        scheduleDaoConfig = daoConfigMap.get(ScheduleDao.class).clone();
        scheduleDaoConfig.initIdentityScope(type);

        dbAppScheduleDaoConfig = daoConfigMap.get(DbAppScheduleDao.class).clone();
        dbAppScheduleDaoConfig.initIdentityScope(type);

        groupDaoConfig = daoConfigMap.get(GroupDao.class).clone();
        groupDaoConfig.initIdentityScope(type);

        singleDaoConfig = daoConfigMap.get(SingleDao.class).clone();
        singleDaoConfig.initIdentityScope(type);

        noteDaoConfig = daoConfigMap.get(NoteDao.class).clone();
        noteDaoConfig.initIdentityScope(type);

        announcementListDaoConfig = daoConfigMap.get(AnnouncementListDao.class).clone();
        announcementListDaoConfig.initIdentityScope(type);

        addressBookDaoConfig = daoConfigMap.get(AddressBookDao.class).clone();
        addressBookDaoConfig.initIdentityScope(type);

        publicServiceDaoConfig = daoConfigMap.get(PublicServiceDao.class).clone();
        publicServiceDaoConfig.initIdentityScope(type);

        diskRecordDaoConfig = daoConfigMap.get(DiskRecordDao.class).clone();
        diskRecordDaoConfig.initIdentityScope(type);

        phoneRecordDaoConfig = daoConfigMap.get(PhoneRecordDao.class).clone();
        phoneRecordDaoConfig.initIdentityScope(type);

        rolodexInfoDaoConfig = daoConfigMap.get(RolodexInfoDao.class).clone();
        rolodexInfoDaoConfig.initIdentityScope(type);

        bCradInfoDaoConfig = daoConfigMap.get(BCradInfoDao.class).clone();
        bCradInfoDaoConfig.initIdentityScope(type);

        stepsDaoConfig = daoConfigMap.get(StepsDao.class).clone();
        stepsDaoConfig.initIdentityScope(type);

        voteDaoConfig = daoConfigMap.get(VoteDao.class).clone();
        voteDaoConfig.initIdentityScope(type);

        appCenterDaoConfig = daoConfigMap.get(AppCenterDao.class).clone();
        appCenterDaoConfig.initIdentityScope(type);

        frequentDaoConfig = daoConfigMap.get(FrequentDao.class).clone();
        frequentDaoConfig.initIdentityScope(type);

        recentMailContactDaoConfig = daoConfigMap.get(RecentMailContactDao.class).clone();
        recentMailContactDaoConfig.initIdentityScope(type);

        cloudContactDaoConfig = daoConfigMap.get(CloudContactDao.class).clone();
        cloudContactDaoConfig.initIdentityScope(type);

        approveInfoDaoConfig = daoConfigMap.get(ApproveInfoDao.class).clone();
        approveInfoDaoConfig.initIdentityScope(type);

        friendEntityDaoConfig = daoConfigMap.get(FriendEntityDao.class).clone();
        friendEntityDaoConfig.initIdentityScope(type);

        friendReqEntityDaoConfig = daoConfigMap.get(FriendReqEntityDao.class).clone();
        friendReqEntityDaoConfig.initIdentityScope(type);

        contactMatchedDaoConfig = daoConfigMap.get(ContactMatchedDao.class).clone();
        contactMatchedDaoConfig.initIdentityScope(type);

        taskEntityDaoConfig = daoConfigMap.get(TaskEntityDao.class).clone();
        taskEntityDaoConfig.initIdentityScope(type);

        commentEntityDaoConfig = daoConfigMap.get(CommentEntityDao.class).clone();
        commentEntityDaoConfig.initIdentityScope(type);

        openAccountEntityDaoConfig = daoConfigMap.get(OpenAccountEntityDao.class).clone();
        openAccountEntityDaoConfig.initIdentityScope(type);

        mailAddressToNameDaoConfig = daoConfigMap.get(MailAddressToNameDao.class).clone();
        mailAddressToNameDaoConfig.initIdentityScope(type);

        customizeEntityDaoConfig = daoConfigMap.get(CustomizeEntityDao.class).clone();
        customizeEntityDaoConfig.initIdentityScope(type);

        // The same clone-then-scope pair repeats for every DAO class. A new entity needs its own
        // pair here, because each config field is final and an unassigned final field stops the
        // class from compiling.
        reminderDaoConfig = daoConfigMap.get(ReminderDao.class).clone();
        reminderDaoConfig.initIdentityScope(type);

        // Each DAO receives its own cloned config and this session, so the identity scope set up
        // above is the one the DAO works with. This phase must follow all the config steps,
        // because a DAO built from an uninitialised config would get no scope.
        cloudDiskDao = new CloudDiskDao(cloudDiskDaoConfig, this);
        diskShareDao = new DiskShareDao(diskShareDaoConfig, this);
        diskOrgShareDao = new DiskOrgShareDao(diskOrgShareDaoConfig, this);
        organizationDao = new OrganizationDao(organizationDaoConfig, this);
        departmentDao = new DepartmentDao(departmentDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        conversationDao = new ConversationDao(conversationDaoConfig, this);
        groupMemberDao = new GroupMemberDao(groupMemberDaoConfig, this);
        singleMessageDao = new SingleMessageDao(singleMessageDaoConfig, this);
        groupMessageDao = new GroupMessageDao(groupMessageDaoConfig, this);
        scheduleDao = new ScheduleDao(scheduleDaoConfig, this);
        dbAppScheduleDao = new DbAppScheduleDao(dbAppScheduleDaoConfig, this);
        groupDao = new GroupDao(groupDaoConfig, this);
        singleDao = new SingleDao(singleDaoConfig, this);
        noteDao = new NoteDao(noteDaoConfig, this);
        announcementListDao = new AnnouncementListDao(announcementListDaoConfig, this);
        addressBookDao = new AddressBookDao(addressBookDaoConfig, this);
        publicServiceDao = new PublicServiceDao(publicServiceDaoConfig, this);
        diskRecordDao = new DiskRecordDao(diskRecordDaoConfig, this);
        phoneRecordDao = new PhoneRecordDao(phoneRecordDaoConfig, this);
        rolodexInfoDao = new RolodexInfoDao(rolodexInfoDaoConfig, this);
        bCradInfoDao = new BCradInfoDao(bCradInfoDaoConfig, this);
        stepsDao = new StepsDao(stepsDaoConfig, this);
        voteDao = new VoteDao(voteDaoConfig, this);
        appCenterDao = new AppCenterDao(appCenterDaoConfig, this);
        frequentDao = new FrequentDao(frequentDaoConfig, this);
        recentMailContactDao = new RecentMailContactDao(recentMailContactDaoConfig, this);
        cloudContactDao = new CloudContactDao(cloudContactDaoConfig, this);
        approveInfoDao = new ApproveInfoDao(approveInfoDaoConfig, this);
        friendEntityDao = new FriendEntityDao(friendEntityDaoConfig, this);
        friendReqEntityDao = new FriendReqEntityDao(friendReqEntityDaoConfig, this);
        contactMatchedDao = new ContactMatchedDao(contactMatchedDaoConfig, this);
        taskEntityDao = new TaskEntityDao(taskEntityDaoConfig, this);
        commentEntityDao = new CommentEntityDao(commentEntityDaoConfig, this);
        openAccountEntityDao = new OpenAccountEntityDao(openAccountEntityDaoConfig, this);
        mailAddressToNameDao = new MailAddressToNameDao(mailAddressToNameDaoConfig, this);
        customizeEntityDao = new CustomizeEntityDao(customizeEntityDaoConfig, this);
        // After this last construction, every final DAO field is assigned, so the registration
        // phase below can use all of them.
        reminderDao = new ReminderDao(reminderDaoConfig, this);

        // registerDao records each entity class against its DAO in the base session. Generic
        // session calls that take an entity or an entity class, such as insert or load, use this
        // record to find the right DAO. An entity class left out here can still be used through
        // its getter, but not through those generic calls.
        registerDao(CloudDisk.class, cloudDiskDao);
        registerDao(DiskShare.class, diskShareDao);
        registerDao(DiskOrgShare.class, diskOrgShareDao);
        registerDao(Organization.class, organizationDao);
        registerDao(Department.class, departmentDao);
        registerDao(User.class, userDao);
        registerDao(Conversation.class, conversationDao);
        registerDao(GroupMember.class, groupMemberDao);
        registerDao(SingleMessage.class, singleMessageDao);
        registerDao(GroupMessage.class, groupMessageDao);
        registerDao(Schedule.class, scheduleDao);
        registerDao(DbAppSchedule.class, dbAppScheduleDao);
        registerDao(Group.class, groupDao);
        registerDao(Single.class, singleDao);
        registerDao(Note.class, noteDao);
        registerDao(AnnouncementList.class, announcementListDao);
        registerDao(AddressBook.class, addressBookDao);
        registerDao(PublicService.class, publicServiceDao);
        registerDao(DiskRecord.class, diskRecordDao);
        registerDao(PhoneRecord.class, phoneRecordDao);
        registerDao(RolodexInfo.class, rolodexInfoDao);
        registerDao(BCradInfo.class, bCradInfoDao);
        registerDao(Steps.class, stepsDao);
        registerDao(Vote.class, voteDao);
        registerDao(AppCenter.class, appCenterDao);
        registerDao(Frequent.class, frequentDao);
        registerDao(RecentMailContact.class, recentMailContactDao);
        registerDao(CloudContact.class, cloudContactDao);
        registerDao(ApproveInfo.class, approveInfoDao);
        registerDao(FriendEntity.class, friendEntityDao);
        registerDao(FriendReqEntity.class, friendReqEntityDao);
        registerDao(ContactMatched.class, contactMatchedDao);
        registerDao(TaskEntity.class, taskEntityDao);
        registerDao(CommentEntity.class, commentEntityDao);
        registerDao(OpenAccountEntity.class, openAccountEntityDao);
        registerDao(MailAddressToName.class, mailAddressToNameDao);
        registerDao(CustomizeEntity.class, customizeEntityDao);
        // The entity class and the DAO must match on each line. Registering a DAO under the wrong
        // class would send generic calls for that class to a DAO built for a different table.
        registerDao(Reminder.class, reminderDao);
    }
    
    /**
     * Empties the identity scope of every config, so later loads read rows from the database again
     * instead of returning cached objects. Rows in the database are not touched. Without this,
     * rows changed by raw SQL or by another session stay hidden behind objects already cached
     * here. It works through this session's cloned configs, so it affects neither the templates in
     * the map nor any other session.
     */
    public void clear() {
        // Each scope is independent, so the order of these calls has no effect. A newly added
        // config must also get a line here, or its cache will survive clear().
        cloudDiskDaoConfig.getIdentityScope().clear();
        diskShareDaoConfig.getIdentityScope().clear();
        diskOrgShareDaoConfig.getIdentityScope().clear();
        organizationDaoConfig.getIdentityScope().clear();
        departmentDaoConfig.getIdentityScope().clear();
        userDaoConfig.getIdentityScope().clear();
        conversationDaoConfig.getIdentityScope().clear();
        groupMemberDaoConfig.getIdentityScope().clear();
        singleMessageDaoConfig.getIdentityScope().clear();
        groupMessageDaoConfig.getIdentityScope().clear();
        scheduleDaoConfig.getIdentityScope().clear();
        dbAppScheduleDaoConfig.getIdentityScope().clear();
        groupDaoConfig.getIdentityScope().clear();
        singleDaoConfig.getIdentityScope().clear();
        noteDaoConfig.getIdentityScope().clear();
        announcementListDaoConfig.getIdentityScope().clear();
        addressBookDaoConfig.getIdentityScope().clear();
        publicServiceDaoConfig.getIdentityScope().clear();
        diskRecordDaoConfig.getIdentityScope().clear();
        phoneRecordDaoConfig.getIdentityScope().clear();
        rolodexInfoDaoConfig.getIdentityScope().clear();
        bCradInfoDaoConfig.getIdentityScope().clear();
        stepsDaoConfig.getIdentityScope().clear();
        voteDaoConfig.getIdentityScope().clear();
        appCenterDaoConfig.getIdentityScope().clear();
        frequentDaoConfig.getIdentityScope().clear();
        recentMailContactDaoConfig.getIdentityScope().clear();
        cloudContactDaoConfig.getIdentityScope().clear();
        approveInfoDaoConfig.getIdentityScope().clear();
        friendEntityDaoConfig.getIdentityScope().clear();
        friendReqEntityDaoConfig.getIdentityScope().clear();
        contactMatchedDaoConfig.getIdentityScope().clear();
        taskEntityDaoConfig.getIdentityScope().clear();
        commentEntityDaoConfig.getIdentityScope().clear();
        openAccountEntityDaoConfig.getIdentityScope().clear();
        mailAddressToNameDaoConfig.getIdentityScope().clear();
        customizeEntityDaoConfig.getIdentityScope().clear();
        reminderDaoConfig.getIdentityScope().clear();
    }

    /**
     * Each getter returns the instance built in the constructor, so every call gives the same DAO.
     * All callers therefore share that DAO's identity scope and see the same cached objects.
     */
    public CloudDiskDao getCloudDiskDao() {
        return cloudDiskDao;
    }

    public DiskShareDao getDiskShareDao() {
        return diskShareDao;
    }

    public DiskOrgShareDao getDiskOrgShareDao() {
        return diskOrgShareDao;
    }

    public OrganizationDao getOrganizationDao() {
        return organizationDao;
    }

    public DepartmentDao getDepartmentDao() {
        return departmentDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public ConversationDao getConversationDao() {
        return conversationDao;
    }

    public GroupMemberDao getGroupMemberDao() {
        return groupMemberDao;
    }

    public SingleMessageDao getSingleMessageDao() {
        return singleMessageDao;
    }

    public GroupMessageDao getGroupMessageDao() {
        return groupMessageDao;
    }

    public ScheduleDao getScheduleDao() {
        return scheduleDao;
    }

    public DbAppScheduleDao getDbAppScheduleDao() {
        return dbAppScheduleDao;
    }

    public GroupDao getGroupDao() {
        return groupDao;
    }

    public SingleDao getSingleDao() {
        return singleDao;
    }

    public NoteDao getNoteDao() {
        return noteDao;
    }

    public AnnouncementListDao getAnnouncementListDao() {
        return announcementListDao;
    }

    public AddressBookDao getAddressBookDao() {
        return addressBookDao;
    }

    public PublicServiceDao getPublicServiceDao() {
        return publicServiceDao;
    }

    public DiskRecordDao getDiskRecordDao() {
        return diskRecordDao;
    }

    public PhoneRecordDao getPhoneRecordDao() {
        return phoneRecordDao;
    }

    public RolodexInfoDao getRolodexInfoDao() {
        return rolodexInfoDao;
    }

    public BCradInfoDao getBCradInfoDao() {
        return bCradInfoDao;
    }

    public StepsDao getStepsDao() {
        return stepsDao;
    }

    public VoteDao getVoteDao() {
        return voteDao;
    }

    public AppCenterDao getAppCenterDao() {
        return appCenterDao;
    }

    public FrequentDao getFrequentDao() {
        return frequentDao;
    }

    public RecentMailContactDao getRecentMailContactDao() {
        return recentMailContactDao;
    }

    public CloudContactDao getCloudContactDao() {
        return cloudContactDao;
    }

    public ApproveInfoDao getApproveInfoDao() {
        return approveInfoDao;
    }

    public FriendEntityDao getFriendEntityDao() {
        return friendEntityDao;
    }

    public FriendReqEntityDao getFriendReqEntityDao() {
        return friendReqEntityDao;
    }

    public ContactMatchedDao getContactMatchedDao() {
        return contactMatchedDao;
    }

    public TaskEntityDao getTaskEntityDao() {
        return taskEntityDao;
    }

    public CommentEntityDao getCommentEntityDao() {
        return commentEntityDao;
    }

    public OpenAccountEntityDao getOpenAccountEntityDao() {
        return openAccountEntityDao;
    }

    public MailAddressToNameDao getMailAddressToNameDao() {
        return mailAddressToNameDao;
    }

    public CustomizeEntityDao getCustomizeEntityDao() {
        return customizeEntityDao;
    }

    /**
     * Like the getters above, it reads a field directly with no registry lookup. Calling it
     * repeatedly is cheap, and callers need not keep their own reference.
     */
    public ReminderDao getReminderDao() {
        return reminderDao;
    }

}
