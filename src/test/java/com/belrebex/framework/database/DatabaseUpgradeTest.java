/*
 * Builds a database shaped like schema version 3 on Robolectric's SQLite, then opens it through
 * DatabaseOpenhelper so that its upgrade steps run. It then checks that every generated DAO finds
 * its table and every column its properties map. The old schema comes from the DAOs' own
 * createTable calls, with the ADDED_SINCE_3 columns dropped afterwards, so the starting point
 * follows the current generated DDL. Both openings use the same database name, so the helper
 * reopens this prebuilt file instead of starting a new one.
 */
package com.belrebex.framework.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belrebex.framework.database.generator.AddressBookDao;
import com.belrebex.framework.database.generator.AnnouncementListDao;
import com.belrebex.framework.database.generator.CloudDiskDao;
import com.belrebex.framework.database.generator.ConversationDao;
import com.belrebex.framework.database.generator.DaoMaster;
import com.belrebex.framework.database.generator.DepartmentDao;
import com.belrebex.framework.database.generator.DiskOrgShareDao;
import com.belrebex.framework.database.generator.DiskRecordDao;
import com.belrebex.framework.database.generator.DiskShareDao;
import com.belrebex.framework.database.generator.GroupDao;
import com.belrebex.framework.database.generator.GroupMemberDao;
import com.belrebex.framework.database.generator.GroupMessageDao;
import com.belrebex.framework.database.generator.NoteDao;
import com.belrebex.framework.database.generator.OrganizationDao;
import com.belrebex.framework.database.generator.PublicServiceDao;
import com.belrebex.framework.database.generator.ReminderDao;
import com.belrebex.framework.database.generator.ScheduleDao;
import com.belrebex.framework.database.generator.SingleDao;
import com.belrebex.framework.database.generator.SingleMessageDao;
import com.belrebex.framework.database.generator.UserDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

@RunWith(RobolectricTestRunner.class)
public class DatabaseUpgradeTest {

    /**
     * Columns that the upgrade steps add to tables a version 3 database already has.
     */
    private static final String[][] ADDED_SINCE_3 = {
            {"CONVERSATION", "IS_SECURIT", "IS_OPEN_STATE", "GROUP_TYPE"},
            {"GROUP", "IS_SECURIT", "TYPE"},
            {"ORGANIZATION", "CUSTOMER_MANAGER", "CUSTOMER_MANAGER_PHONE", "USER_VERSION", "USER_TYPE", "CUSTOM_NAME", "IS_AUTH"},
            {"DEPARTMENT", "VERSION"},
            {"USER", "IS_LOGIN"},
            {"ANNOUNCEMENT_LIST", "CONTENT_INTRO", "ATTACH_COUNT"},
            {"NOTE", "REF_ID", "ALERT_TYPE", "RECORD_NET_URL", "RECORD_LENGTH", "LATEST_REPLY"},
            {"SCHEDULE", "MAIL_INFO", "MEDIA_NET_URL", "MEDIA_LENGTH"},
            {"GROUP_MEMBER", "IS_ACTIVE"}};

    @Test
    public void upgradeFromVersion3LeavesEveryTableAndColumnTheDaosUse() {
        Context context = RuntimeEnvironment.getApplication();
        // Opened under the name the helper uses below, so the helper finds this prepared version 3
        // file.
        SQLiteDatabase old = context.openOrCreateDatabase("belrebex1001", Context.MODE_PRIVATE, null);
        // Version 3 had the tables that no upgrade step creates, without the columns added since.
        CloudDiskDao.createTable(old, false);
        DiskShareDao.createTable(old, false);
        DiskOrgShareDao.createTable(old, false);
        OrganizationDao.createTable(old, false);
        DepartmentDao.createTable(old, false);
        UserDao.createTable(old, false);
        ConversationDao.createTable(old, false);
        GroupMemberDao.createTable(old, false);
        SingleMessageDao.createTable(old, false);
        GroupMessageDao.createTable(old, false);
        ScheduleDao.createTable(old, false);
        GroupDao.createTable(old, false);
        SingleDao.createTable(old, false);
        NoteDao.createTable(old, false);
        AnnouncementListDao.createTable(old, false);
        AddressBookDao.createTable(old, false);
        PublicServiceDao.createTable(old, false);
        DiskRecordDao.createTable(old, false);
        ReminderDao.createTable(old, false);
        for (String[] table : ADDED_SINCE_3) {
            for (int i = 1; i < table.length; i++) {
                // Table and column names are double-quoted because GROUP is an SQL keyword and
                // would not parse bare.
                old.execSQL("ALTER TABLE \"" + table[0] + "\" DROP COLUMN \"" + table[i] + "\"");
            }
        }
        // With version 3 stored, the helper treats the file as an older schema and runs its
        // upgrade on the next open.
        old.setVersion(3);
        // Closed before the helper opens the file, so the helper starts from the state written
        // here.
        old.close();

        // getWritableDatabase is the call that compares versions and runs the upgrade.
        SQLiteDatabase db = new DatabaseOpenhelper(context, "belrebex1001", null).getWritableDatabase();

        // Checks that the upgrade reached the generated schema version, not just that it finished
        // without error.
        assertEquals(DaoMaster.SCHEMA_VERSION, db.getVersion());
        for (AbstractDao<?, ?> dao : new DaoMaster(db).newSession().getAllDaos()) {
            Set<String> columns = columns(db, dao.getTablename());
            for (Property property : dao.getProperties()) {
                assertTrue(dao.getTablename() + "." + property.columnName, columns.contains(property.columnName));
            }
        }
        db.close();
    }

    private static Set<String> columns(SQLiteDatabase db, String table) {
        Set<String> columns = new HashSet<String>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        while (cursor.moveToNext()) {
            columns.add(cursor.getString(cursor.getColumnIndex("name")));
        }
        cursor.close();
        return columns;
    }
}
