/*
 * Migrates an existing SQLite schema forward one version at a time whenever the stored version is
 * below the requested one. onUpgrade walks every version from oldVersion + 1 through newVersion
 * and hands each number to a dispatcher. That dispatcher calls one step method per version. Each
 * step creates tables through the generated DAO classes' createTable with the if-not-exists flag
 * set, or adds columns with the ALTER TABLE constants, whose column names come from the DAO
 * property metadata. Steps must run in ascending order because later ones alter tables that
 * earlier ones create.
 */
package com.belrebex.framework.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.belrebex.framework.database.generator.AnnouncementListDao;
import com.belrebex.framework.database.generator.AppCenterDao;
import com.belrebex.framework.database.generator.ApproveInfoDao;
import com.belrebex.framework.database.generator.BCradInfoDao;
import com.belrebex.framework.database.generator.CloudContactDao;
import com.belrebex.framework.database.generator.CommentEntityDao;
import com.belrebex.framework.database.generator.ContactMatchedDao;
import com.belrebex.framework.database.generator.ConversationDao;
import com.belrebex.framework.database.generator.CustomizeEntityDao;
import com.belrebex.framework.database.generator.DaoMaster;
import com.belrebex.framework.database.generator.DbAppScheduleDao;
import com.belrebex.framework.database.generator.DepartmentDao;
import com.belrebex.framework.database.generator.DiskOrgShareDao;
import com.belrebex.framework.database.generator.FrequentDao;
import com.belrebex.framework.database.generator.FriendEntityDao;
import com.belrebex.framework.database.generator.FriendReqEntityDao;
import com.belrebex.framework.database.generator.GroupDao;
import com.belrebex.framework.database.generator.GroupMemberDao;
import com.belrebex.framework.database.generator.MailAddressToNameDao;
import com.belrebex.framework.database.generator.NoteDao;
import com.belrebex.framework.database.generator.OpenAccountEntityDao;
import com.belrebex.framework.database.generator.OrganizationDao;
import com.belrebex.framework.database.generator.PhoneRecordDao;
import com.belrebex.framework.database.generator.RecentMailContactDao;
import com.belrebex.framework.database.generator.RolodexInfoDao;
import com.belrebex.framework.database.generator.ScheduleDao;
import com.belrebex.framework.database.generator.StepsDao;
import com.belrebex.framework.database.generator.TaskEntityDao;
import com.belrebex.framework.database.generator.UserDao;
import com.belrebex.framework.database.generator.VoteDao;

/**
 * Overrides only onUpgrade from the generated open helper; the constructor passes its arguments
 * straight through.
 */
public class DatabaseOpenhelper extends DaoMaster.OpenHelper {
    /**
     * Column names are read from the DAO Properties, so changing a property's column name in a DAO
     * changes this DDL too, while table names stay hard-coded. SQLite fills existing rows with the
     * DEFAULT value when it adds the column, so old conversations start with 0 here.
     */
    private static final String V4_CONVERSATION_ADD_SECURITY = "ALTER TABLE 'CONVERSATION' ADD COLUMN " + ConversationDao.Properties.IsSecurit.columnName + " INTEGER DEFAULT 0";
    private static final String V4_CONVERSATION_ADD_OPENSTATE = "ALTER TABLE 'CONVERSATION' ADD COLUMN " + ConversationDao.Properties.IsOpenState.columnName + " INTEGER DEFAULT 0";

    /**
     * GROUP is an SQL keyword, so the table name must stay quoted here and in V15_GROUP_ADD_TYPE.
     */
    private static final String V4_GROUP_ADD_SECURITY = "ALTER TABLE 'GROUP' ADD COLUMN " + GroupDao.Properties.IsSecurit.columnName + " INTEGER DEFAULT 0";

    private static final String V4_ORG_ADD_CUSTOMERMANAGER = "ALTER TABLE 'ORGANIZATION' ADD COLUMN " + OrganizationDao.Properties.CustomerManager.columnName + " TEXT";
    private static final String V4_ORG_ADD_CUSTOMERPHONEMANAGER = "ALTER TABLE 'ORGANIZATION' ADD COLUMN " + OrganizationDao.Properties.CustomerManagerPhone.columnName + " TEXT";
    private static final String V4_ORG_ADD_USER_VERSION = "ALTER TABLE 'ORGANIZATION' ADD COLUMN " + OrganizationDao.Properties.UserVersion.columnName + " INTEGER DEFAULT 0";
    private static final String V4_ORG_ADD_USER_TYPE = "ALTER TABLE 'ORGANIZATION' ADD COLUMN " + OrganizationDao.Properties.UserType.columnName + " INTEGER DEFAULT 0";
    private static final String V4_ORG_ADD_CUSTOM_NAME = "ALTER TABLE 'ORGANIZATION' ADD COLUMN " + OrganizationDao.Properties.CustomName.columnName + " TEXT ";

    private static final String V4_DEPARTMENT_ADD_VERSION = "ALTER TABLE 'DEPARTMENT' ADD COLUMN " + DepartmentDao.Properties.Version.columnName + " INTEGER DEFAULT 0";

    /**
     * Existing business-card rows get 1 for this column, unlike most added integer columns in this
     * class, which default to 0.
     */
    private static final String V5_BCARDINFO_ADD_READ = "ALTER TABLE 'BCRAD_INFO' ADD COLUMN " + BCradInfoDao.Properties.HasReaded.columnName + " INTEGER DEFAULT 1";

    private static final String V6_USER_ADD_ISLOGIN = "ALTER TABLE 'USER' ADD COLUMN " + UserDao.Properties.IsLogin.columnName + " INTEGER DEFAULT 0";

    private static final String V7_ANNOUMENT_ADD_CONTENTINTRO = "ALTER TABLE 'ANNOUNCEMENT_LIST' ADD COLUMN " + AnnouncementListDao.Properties.ContentIntro.columnName + " TEXT ";
    private static final String V7_NOTE_ADD_REFID = "ALTER TABLE 'NOTE' ADD COLUMN " + NoteDao.Properties.RefId.columnName + " TEXT ";

    /**
     * The IF NOT EXISTS clause lets step 8 run even when the index is already present, so it can
     * be re-executed without throwing.
     */
    private static final String V8_ADD_INDEX = "CREATE INDEX IF NOT EXISTS IDX_USER_EMAIL ON USER (" + UserDao.Properties.Email.columnName + ")";
    private static final String V8_PHONERECORD_ADD_SEQID = "ALTER TABLE 'PHONE_RECORD' ADD COLUMN " + PhoneRecordDao.Properties.SeqId.columnName + " INTEGER DEFAULT 0";
    private static final String V8_PHONERECORD_ADD_CREATEID = "ALTER TABLE 'PHONE_RECORD' ADD COLUMN " + PhoneRecordDao.Properties.CreateId.columnName + " TEXT ";

    private static final String V10_SCHEDULE_ADD_MAILINFO = "ALTER TABLE 'SCHEDULE' ADD COLUMN " + ScheduleDao.Properties.MailInfo.columnName + " TEXT ";
    private static final String V10_NOTE_ADD_ALERTTYPE = "ALTER TABLE 'NOTE' ADD COLUMN " + NoteDao.Properties.AlertType.columnName + " INTEGER DEFAULT 0";
    private static final String V10_ANNO_ADD_ATTCOUNT = "ALTER TABLE 'ANNOUNCEMENT_LIST' ADD COLUMN " + AnnouncementListDao.Properties.AttachCount.columnName + " INTEGER DEFAULT 0";
    private static final String V10_APPCENTER_ADD_SRC = "ALTER TABLE 'APP_CENTER' ADD COLUMN " + AppCenterDao.Properties.AppSrc.columnName + " INTEGER DEFAULT 0";

    /**
     * Existing organization rows get 1 for this column after step 11 runs.
     */
    private static final String V11_ORG_ADD_ISAUTH = "ALTER TABLE 'ORGANIZATION' ADD COLUMN " + OrganizationDao.Properties.IsAuth.columnName + " INTEGER DEFAULT 1";

    private static final String V12_NOTE_ADD_ATTACHMENT_URL = "ALTER TABLE 'NOTE' ADD COLUMN " + NoteDao.Properties.RecordNetUrl.columnName + " TEXT ";
    private static final String V12_NOTE_ADD_RECORD_LENGTH = "ALTER TABLE 'NOTE' ADD COLUMN " + NoteDao.Properties.RecordLength.columnName + " INTEGER DEFAULT 0";
    private static final String V12_SCHEDULE_ADD_ATTACHMENT_URL = "ALTER TABLE 'SCHEDULE' ADD COLUMN " + ScheduleDao.Properties.MediaNetUrl.columnName + " TEXT ";
    private static final String V12_SCHEDULE_ADD_MEDIA_LENGTH = "ALTER TABLE 'SCHEDULE' ADD COLUMN " + ScheduleDao.Properties.MediaLength.columnName + " INTEGER DEFAULT 0";

    /**
     * Despite the V12 prefix, this statement runs only in upgradeV13.
     */
    private static final String V12_ADDFRIENDREQ_CONTENT = "ALTER TABLE 'FRIEND_REQ_ENTITY' ADD COLUMN "+FriendReqEntityDao.Properties.Content.columnName+ " TEXT ";

    private static final String V13_ADDFRIENDREQ_CONTENT_NEW = "ALTER TABLE 'FRIEND_REQ_ENTITY' ADD COLUMN "+FriendReqEntityDao.Properties.Content_new.columnName+ " TEXT ";

    private static final String V14_NOTE_ADD_LATESTREPLY = "ALTER TABLE 'NOTE' ADD COLUMN " + NoteDao.Properties.LatestReply.columnName + " TEXT ";

    /**
     * Existing group members get 1 for this column, not 0.
     */
    private static final String V15_GROUPMEMBER_ADD_ISACTIVE = "ALTER TABLE 'GROUP_MEMBER' ADD COLUMN " + GroupMemberDao.Properties.IsActive.columnName + " INTEGER DEFAULT 1";
    private static final String V15_GROUP_ADD_TYPE = "ALTER TABLE 'GROUP' ADD COLUMN " + GroupDao.Properties.Type.columnName + " INTEGER DEFAULT 0";

    private static final String V16_APPCENTER_ADD_ISNEW = "ALTER TABLE 'APP_CENTER' ADD COLUMN " + AppCenterDao.Properties.IsNew.columnName + " INTEGER DEFAULT 0";
    private static final String V16_APPROVE_ADD_ACTION = "ALTER TABLE 'APPROVE_INFO' ADD COLUMN " + ApproveInfoDao.Properties.Action.columnName + " TEXT ";
    private static final String V17_OPENACCOUNT_ADD_FUNCTION = "ALTER TABLE 'OPEN_ACCOUNT_ENTITY' ADD COLUMN " + OpenAccountEntityDao.Properties.Function.columnName + " INTEGER DEFAULT 0";

    private static final String V17_CONVERSATION_ADD_GROUPTYPE = "ALTER TABLE 'CONVERSATION' ADD COLUMN " + ConversationDao.Properties.GroupType.columnName + " INTEGER DEFAULT 0";

    public DatabaseOpenhelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // With oldVersion 10 and newVersion 13, this calls upgrade with 11, then 12, then 13. When
        // oldVersion is greater than or equal to newVersion the loop body never runs.
        for (int endVersion = oldVersion + 1; endVersion <= newVersion; endVersion++) {
            upgrade(db, endVersion);
        }
    }

    private void upgrade(SQLiteDatabase db, int endVersion) {
        // Versions below 4 or above 17 reach default and change nothing, so a new schema version
        // needs its own case here.
        switch (endVersion) {
            case 4:
                upgradeV4(db);
                break;
            case 5:
                upgradeV5(db);
                break;
            case 6:
                upgradeV6(db);
                break;
            case 7:
                upgradeV7(db);
                break;
            case 8:
                upgradeV8(db);
                break;
            case 9:
                upgradeV9(db);
                break;
            case 10:
                upgradeV10(db);
                break;
            case 11:
                upgradeV11(db);
                break;
            case 12:
                upgradeV12(db);
                break;
            case 13:
                upgradeV13(db);
                break;
            case 14:
                upgradeV14(db);
                break;
            case 15:
                upgradeV15(db);
                break;
            case 16:
                upgradeV16(db);
                break;

            case 17:
                upgradeV17(db);
                break;

            default:
                break;
        }
    }

    /**
     * None of these ALTERs is guarded, so if a column already exists the SQLException leaves
     * onUpgrade. Android's SQLiteOpenHelper runs onUpgrade in a transaction, so the whole upgrade
     * is then rolled back and the stored version is not raised.
     */
    private void upgradeV4(SQLiteDatabase db) {

        PhoneRecordDao.createTable(db, true);
        RolodexInfoDao.createTable(db, true);
        StepsDao.createTable(db, true);
        BCradInfoDao.createTable(db, true);
        VoteDao.createTable(db, true);
        db.execSQL(V4_CONVERSATION_ADD_SECURITY);
        db.execSQL(V4_CONVERSATION_ADD_OPENSTATE);

        db.execSQL(V4_GROUP_ADD_SECURITY);

        db.execSQL(V4_ORG_ADD_CUSTOMERMANAGER);
        db.execSQL(V4_ORG_ADD_CUSTOMERPHONEMANAGER);
        db.execSQL(V4_ORG_ADD_USER_VERSION);
        db.execSQL(V4_ORG_ADD_USER_TYPE);
        db.execSQL(V4_ORG_ADD_CUSTOM_NAME);

        db.execSQL(V4_DEPARTMENT_ADD_VERSION);
    }

    private void upgradeV5(SQLiteDatabase db) {
        // BCRAD_INFO is created in step 4 with the DAO's current columns, so when upgrading across
        // both steps the column already exists and the error is ignored.
        try {
            db.execSQL(V5_BCARDINFO_ADD_READ);
        } catch (Exception e) {
        }
        // Dropping and recreating the table discards every DISK_ORG_SHARE row, so after step 5
        // that table is empty and has the DAO's current columns.
        DiskOrgShareDao.dropTable(db, true);
        DiskOrgShareDao.createTable(db, true);

    }

    private void upgradeV6(SQLiteDatabase db) {
        // APP_CENTER is created here with the DAO's current columns, which is why the APP_CENTER
        // ALTERs in steps 10 and 16 are wrapped in try/catch.
        AppCenterDao.createTable(db, true);
        db.execSQL(V6_USER_ADD_ISLOGIN);

    }

    private void upgradeV7(SQLiteDatabase db) {
        FrequentDao.createTable(db, true);
        db.execSQL(V7_ANNOUMENT_ADD_CONTENTINTRO);
        db.execSQL(V7_NOTE_ADD_REFID);

    }

    private void upgradeV8(SQLiteDatabase db) {
        // The index is created before the new tables; the order does not matter because it touches
        // only USER.
        db.execSQL(V8_ADD_INDEX);
        RecentMailContactDao.createTable(db, true);
        CloudContactDao.createTable(db, true);
        // PHONE_RECORD is created in step 4 with the current columns; see upgradeV5.
        try {
            db.execSQL(V8_PHONERECORD_ADD_SEQID);
        } catch (Exception e) {
        }
        try {
            db.execSQL(V8_PHONERECORD_ADD_CREATEID);
        } catch (Exception e) {
        }
    }

    private void upgradeV9(SQLiteDatabase db) {
        // APPROVE_INFO is created with the current columns here, so its action column added in
        // step 16 is guarded.
        ApproveInfoDao.createTable(db, true);
    }

    private void upgradeV10(SQLiteDatabase db) {
        // These three ALTERs touch tables that no shown step creates, so they run unguarded and
        // any failure aborts the upgrade.
        db.execSQL(V10_SCHEDULE_ADD_MAILINFO);
        db.execSQL(V10_NOTE_ADD_ALERTTYPE);
        db.execSQL(V10_ANNO_ADD_ATTCOUNT);
        try {
            db.execSQL(V10_APPCENTER_ADD_SRC);
        } catch (Exception e) {
        }
        // FRIEND_REQ_ENTITY gets its current columns here, which is why step 13's two content
        // columns are each guarded separately.
        FriendEntityDao.createTable(db, true);
        FriendReqEntityDao.createTable(db, true);
        ContactMatchedDao.createTable(db, true);
    }

    private void upgradeV11(SQLiteDatabase db) {
        // ORGANIZATION is not recreated by any step, so this ALTER runs unguarded.
        db.execSQL(V11_ORG_ADD_ISAUTH);
    }

    private void upgradeV12(SQLiteDatabase db) {
        db.execSQL(V12_NOTE_ADD_ATTACHMENT_URL);
        db.execSQL(V12_NOTE_ADD_RECORD_LENGTH);
        db.execSQL(V12_SCHEDULE_ADD_ATTACHMENT_URL);
        db.execSQL(V12_SCHEDULE_ADD_MEDIA_LENGTH);
    }

    /**
     * Each ALTER has its own try/catch, so when the first column already exists the second is
     * still attempted.
     */
    private void upgradeV13(SQLiteDatabase db) {
        try {
            db.execSQL(V12_ADDFRIENDREQ_CONTENT);
        }catch (Exception e){

        }
        try {
            db.execSQL(V13_ADDFRIENDREQ_CONTENT_NEW);
        }catch (Exception e){

        }

    }

    /**
     * NOTE already received columns in steps 7, 10 and 12; this unguarded ALTER fails if
     * LatestReply exists.
     */
    private void upgradeV14(SQLiteDatabase db) {
        db.execSQL(V14_NOTE_ADD_LATESTREPLY);
    }

    private void upgradeV15(SQLiteDatabase db) {
        // Separate try blocks mean a duplicate IsActive column does not stop the GROUP Type column
        // from being added.
        try {
            db.execSQL(V15_GROUPMEMBER_ADD_ISACTIVE);
        } catch (Exception e) {
        }
        try {
            db.execSQL(V15_GROUP_ADD_TYPE);
        } catch (Exception e) {
        }
    }

    private void upgradeV16(SQLiteDatabase db) {
        // OPEN_ACCOUNT_ENTITY is created here with current columns, so step 17 guards its Function
        // column; APPROVE_INFO from step 9 and APP_CENTER from step 6 get guarded ALTERs below for
        // the same reason.
        TaskEntityDao.createTable(db, true);
        CommentEntityDao.createTable(db, true);
        OpenAccountEntityDao.createTable(db, true);
        DbAppScheduleDao.createTable(db, true);
        try {
            db.execSQL(V16_APPCENTER_ADD_ISNEW);
        } catch (Exception e) {
        }
        try {
            db.execSQL(V16_APPROVE_ADD_ACTION);
        } catch (Exception e) {
        }
    }

    /**
     * Both ALTERs are guarded, so a database whose tables already hold these columns still
     * completes step 17 after the two new tables are created.
     */
    private void upgradeV17(SQLiteDatabase db) {
        MailAddressToNameDao.createTable(db, true);
        CustomizeEntityDao.createTable(db, true);
        try {
            db.execSQL(V17_OPENACCOUNT_ADD_FUNCTION);
        } catch (Exception e) {
        }
        try {
            db.execSQL(V17_CONVERSATION_ADD_GROUPTYPE);
        } catch (Exception e) {
        }
    }

}
