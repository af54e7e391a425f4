/*
 * Keeps one open SQLite database per account UUID in a static map, created on first use with a
 * folders table and a messages table. getInstance hands out the shared store and reopens it when
 * its file has gone. getPersonalNamespaces reads the folder names as LocalFolder objects.
 * setFolders brings the folder table in line with a given list of names, deleting the messages of
 * dropped folders in the same transaction.
 */
package com.belrebex.mail.store;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.Cursor;

import com.dragon.freeza.BaseApplication;
import com.fsck.k9.mail.MessagingException;
import com.belrebex.mail.Account;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An account's folders and messages on the device: an SQLite database named by the account's UUID
 * (Account.delDBFile removes it). One instance per UUID. A new store holds the inbox and the outbox.
 */
public class LocalStore {
    /**
     * Keyed by account UUID. In this class it is read and written only inside the static
     * synchronized getInstance, so each lookup-and-put is atomic.
     */
    private static final Map<String, LocalStore> sStores = new HashMap<String, LocalStore>();

    final SQLiteDatabase db;
    final String uuid;

    private LocalStore(final Account account) {
        uuid = account.getUuid();
        // The file takes the UUID as its name and version 1. onCreate runs only when no such file
        // exists, so the tables and the two default folders are made once per file.
        // getWritableDatabase opens the file at once, so an open failure surfaces here as
        // SQLiteException, which getInstance wraps.
        db = new SQLiteOpenHelper(BaseApplication.getContext(), uuid, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE folders (name TEXT PRIMARY KEY)");
                // The key (folder, uid) lets one uid appear in several folders but only once per
                // folder; flags are kept as one text value.
                db.execSQL("CREATE TABLE messages (folder TEXT, uid TEXT, flags TEXT, size INTEGER, date INTEGER,"
                        + " attachments INTEGER, mime BLOB, PRIMARY KEY (folder, uid))");
                db.execSQL("INSERT INTO folders VALUES (?)", new Object[]{account.getInboxFolderName()});
                db.execSQL("INSERT INTO folders VALUES (?)", new Object[]{account.getOutboxFolderName()});
            }

            // Not called while the version passed above stays 1.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public static synchronized LocalStore getInstance(Account account) throws MessagingException {
        LocalStore store = sStores.get(account.getUuid());
        // A store whose database file was deleted (delDBFile) is opened afresh.
        if (store == null || !BaseApplication.getContext().getDatabasePath(account.getUuid()).exists()) {
            try {
                store = new LocalStore(account);
            } catch (SQLiteException e) {
                throw new MessagingException("Can't open the local store", e);
            }
            // Replaces any earlier entry for this UUID, including the one whose file was deleted.
            sStores.put(account.getUuid(), store);
        }
        return store;
    }

    public LocalFolder getFolder(String name) {
        // No caching: every call gives a new LocalFolder over the same database.
        return new LocalFolder(this, name);
    }

    /** The folders, the inbox first and the outbox last. */
    public List<LocalFolder> getPersonalNamespaces(boolean forceListAll) {
        List<LocalFolder> folders = new ArrayList<LocalFolder>();
        // SQLite sorts comparison results as 0 before 1, and the match is exact and
        // case-sensitive. "INBOX" sorts first, "Outbox" sorts last and the rest sort by name:
        // {Work, Outbox, INBOX, Archive} gives INBOX, Archive, Work, Outbox.
        Cursor cursor = db.rawQuery("SELECT name FROM folders ORDER BY name <> 'INBOX', name = 'Outbox', name", null);
        try {
            while (cursor.moveToNext()) {
                folders.add(getFolder(cursor.getString(0)));
            }
        } finally {
            // Closed in finally so the cursor is released even if building a folder throws.
            cursor.close();
        }
        return folders;
    }

    /** Makes these the store's folders; the messages of folders not named are deleted. */
    public synchronized void setFolders(Collection<String> names) {
        // One transaction, so folder deletions, message deletions and inserts all commit together.
        // If anything throws before setTransactionSuccessful, endTransaction rolls them all back.
        db.beginTransaction();
        try {
            List<String> old = new ArrayList<String>();
            for (LocalFolder folder : getPersonalNamespaces(true)) {
                old.add(folder.getName());
            }
            // Old {INBOX, Outbox, Old} with names {INBOX, New}: Outbox and Old lose their rows and
            // messages, INBOX stays, New is added. An empty collection removes every folder and
            // message.
            for (String name : old) {
                if (!names.contains(name)) {
                    db.delete("folders", "name = ?", new String[]{name});
                    db.delete("messages", "folder = ?", new String[]{name});
                }
            }
            for (String name : names) {
                ContentValues values = new ContentValues();
                values.put("name", name);
                // name is the primary key, so an existing folder, or a name repeated in the
                // collection, is skipped without an error.
                db.insertWithOnConflict("folders", null, values, SQLiteDatabase.CONFLICT_IGNORE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
