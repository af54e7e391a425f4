/*
 * Reads and writes one folder's rows in the store's messages table. Each row keeps the message's
 * flags as a comma-wrapped string and its raw MIME as a blob. The constructor chooses the row
 * filter once: a stored folder matches on its folder column, while the flag box matches any row
 * whose flags contain FLAGGED. Every count and query built from where and whereArg therefore works
 * for both kinds of folder. Queries return rows newest first and rebuild each message by reading
 * its blob in chunks and parsing it.
 */
package com.belrebex.mail.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.dragon.freeza.BaseApplication;
import com.fsck.k9.mail.Flag;
import com.fsck.k9.mail.Message;
import com.fsck.k9.mail.MessagingException;
import com.belrebex.uban.R;

import jakarta.mail.Multipart;
import jakarta.mail.Part;
import jakarta.mail.Session;
import jakarta.mail.internet.MimeMessage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Properties;

/**
 * A folder of a LocalStore: its messages with their flags and MIME content, newest first. The flag
 * box (named by R.string.mail_flag_box) is no stored folder: it shows the flagged messages of all
 * folders.
 */
public class LocalFolder {
    /**
     * This is a LIKE pattern. Because flagsOf wraps every name in commas, the commas make it match
     * only the whole flag name. For example, a message with only FLAGGED set is stored as
     * ",FLAGGED,".
     */
    private static final String FLAGGED = "%,FLAGGED,%";
    /**
     * This session has empty properties and is used only to parse stored MIME back into messages.
     */
    private static final Session SESSION = Session.getInstance(new Properties());
    /**
     * Blobs are read in pieces of 524288 bytes so that no cursor row holds a whole large message.
     */
    private static final int MIME_CHUNK = 512 * 1024;

    private final LocalStore store;
    private final String name;
    private final String where;
    private final String whereArg;

    LocalFolder(LocalStore store, String name) {
        this.store = store;
        this.name = name;
        // The flag box is recognised by comparing the folder name with the localised resource
        // string.
        boolean flagBox = name.equals(BaseApplication.getContext().getString(R.string.mail_flag_box));
        where = flagBox ? "flags LIKE ?" : "folder = ?";
        whereArg = flagBox ? FLAGGED : name;
    }

    public String getName() {
        return name;
    }

    /** The UUID of the folder's account. */
    public String getAccountUuid() {
        return store.uuid;
    }

    /**
     * An optional extra condition with one placeholder is joined with AND. whereArg is always the
     * first argument and value the second.
     */
    private int count(String condition, String value) {
        return (int) DatabaseUtils.longForQuery(store.db, "SELECT COUNT(*) FROM messages WHERE " + where
                + (condition == null ? "" : " AND " + condition),
                condition == null ? new String[]{whereArg} : new String[]{whereArg, value});
    }

    public int getMessageCount() throws MessagingException {
        return count(null, null);
    }

    public int getUnreadMessageCount() throws MessagingException {
        // A message counts as unread when its flags lack SEEN.
        return count("flags NOT LIKE ?", "%,SEEN,%");
    }

    /** The number of flagged messages. */
    public int getBadgeCount() throws MessagingException {
        return count("flags LIKE ?", FLAGGED);
    }

    /** The newest messages, at most limit of them (all if limit is 0 or less). */
    public List<MailMessage> getMessages(int limit) throws MessagingException {
        return query(null, null, limit);
    }

    public MailMessage getMessageByUid(String uid) throws MessagingException {
        // The limit of 1 together with the date ordering means that, if several rows match, the
        // newest is returned.
        List<MailMessage> found = query("uid = ?", uid, 1);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Stores the message (its content must be fetched) and returns the stored copy. */
    public MailMessage toMailMessage(Message message) throws MessagingException {
        appendMessages(Collections.singletonList(message));
        return getMessageByUid(message.getUid());
    }

    /** Stores the messages with their flags and fetched content, replacing stored ones with the same UID. */
    public void appendMessages(List<? extends Message> messages) throws MessagingException {
        for (Message message : messages) {
            MimeMessage mime = message.getMimePart();
            ContentValues values = new ContentValues();
            values.put("folder", name);
            values.put("uid", message.getUid());
            // The flags string is built by flagsOf so that the LIKE patterns above can match it.
            values.put("flags", flagsOf(message));
            values.put("size", message.getSize());
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                mime.writeTo(out);
                // The date falls back from sent date to received date to the current time, so date
                // ordering never sees a missing value.
                Date date = mime.getSentDate() != null ? mime.getSentDate() : mime.getReceivedDate();
                values.put("date", date != null ? date.getTime() : System.currentTimeMillis());
                // Attachment presence is worked out once here, so listing messages never has to
                // walk their MIME parts.
                values.put("attachments", hasAttachments(mime) ? 1 : 0);
                values.put("mime", out.toByteArray());
            } catch (jakarta.mail.MessagingException | IOException e) {
                throw new MessagingException("Can't store message " + message.getUid(), e);
            }
            // A row that conflicts on a unique constraint is replaced instead of making the insert
            // fail.
            store.db.insertWithOnConflict("messages", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    void saveFlags(MailMessage message) {
        ContentValues values = new ContentValues();
        values.put("flags", flagsOf(message));
        // Only this folder's own row is updated, matched by name, whatever the where filter is.
        store.db.update("messages", values, "folder = ? AND uid = ?", new String[]{name, message.getUid()});
    }

    void delete(MailMessage message) {
        store.db.delete("messages", "folder = ? AND uid = ?", new String[]{name, message.getUid()});
    }

    private List<MailMessage> query(String condition, String value, int limit) throws MessagingException {
        List<MailMessage> messages = new ArrayList<MailMessage>();
        // The column order here fixes the cursor indexes 0 to 5 used below. A limit of 0 or less
        // passes null, so there is no LIMIT.
        Cursor cursor = store.db.query("messages", new String[]{"folder", "uid", "flags", "size", "date", "attachments"},
                where + (condition == null ? "" : " AND " + condition),
                condition == null ? new String[]{whereArg} : new String[]{whereArg, value},
                null, null, "date DESC", limit > 0 ? String.valueOf(limit) : null);
        try {
            while (cursor.moveToNext()) {
                // The blob is not in the selected columns; it is fetched separately for each row
                // through readMime.
                MimeMessage mime = new MimeMessage(SESSION, new ByteArrayInputStream(readMime(cursor.getString(0), cursor.getString(1))));
                // Rows of this folder reuse this object. Rows the flag box found in other folders
                // get their own folder from the store.
                messages.add(new MailMessage(cursor.getString(0).equals(name) ? this : store.getFolder(cursor.getString(0)),
                        cursor.getString(1), cursor.getString(2), cursor.getInt(3), cursor.getLong(4), cursor.getInt(5) != 0, mime));
            }
        } catch (jakarta.mail.MessagingException e) {
            throw new MessagingException("Can't read messages of " + name, e);
        } finally {
            cursor.close();
        }
        return messages;
    }

    private byte[] readMime(String folder, String uid) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // SQLite substr on a blob is 1-based, so the offsets run 1, 524289, 1048577 and so on.
        for (int offset = 1; ; offset += MIME_CHUNK) {
            Cursor cursor = store.db.rawQuery("SELECT substr(mime, " + offset + ", " + MIME_CHUNK
                    + ") FROM messages WHERE folder = ? AND uid = ?", new String[]{folder, uid});
            try {
                byte[] chunk = cursor.moveToFirst() ? cursor.getBlob(0) : null;
                // When the row is gone or the blob is missing, reading stops with what has been
                // collected so far.
                if (chunk == null) {
                    return out.toByteArray();
                }
                out.write(chunk, 0, chunk.length);
                // A short chunk means the end of the blob. A blob of exactly 1048576 bytes takes
                // two full reads and a third, empty one, which ends here.
                if (chunk.length < MIME_CHUNK) {
                    return out.toByteArray();
                }
            } finally {
                cursor.close();
            }
        }
    }

    private static String flagsOf(Message message) {
        // The string starts with a comma and every set flag adds its name and a comma, so a
        // message with no flags yields ",".
        StringBuilder flags = new StringBuilder(",");
        for (Flag flag : Flag.values()) {
            if (message.isSet(flag)) {
                flags.append(flag.name()).append(',');
            }
        }
        return flags.toString();
    }

    private static boolean hasAttachments(Part part) throws jakarta.mail.MessagingException, IOException {
        // A multipart has an attachment if any of its parts, at any depth, has one.
        if (part.isMimeType("multipart/*")) {
            Multipart multipart = (Multipart) part.getContent();
            for (int i = 0; i < multipart.getCount(); i++) {
                if (hasAttachments(multipart.getBodyPart(i))) {
                    return true;
                }
            }
            return false;
        }
        // A leaf counts as an attachment when its disposition is attachment or when it has a file
        // name, so inline parts with a file name count too.
        return Part.ATTACHMENT.equalsIgnoreCase(part.getDisposition()) || part.getFileName() != null;
    }
}
