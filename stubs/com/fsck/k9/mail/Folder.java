// Stand-in for k9 mail's com.fsck.k9.mail.Folder: one mailbox of a Store. Message numbers run from 1
// (oldest) to getMessageCount() (newest). Calls that need the folder open open it themselves.
package com.fsck.k9.mail;

import java.util.List;
import java.util.Set;

public abstract class Folder<T extends Message> {
    public static final int OPEN_MODE_RW = 0;
    public static final int OPEN_MODE_RO = 1;

    public abstract String getName();

    public abstract void open(int mode) throws MessagingException;

    public abstract boolean isOpen();

    /** Closes the folder; on POP3 this is when messages flagged DELETED are removed. */
    public abstract void close();

    public abstract boolean exists() throws MessagingException;

    public abstract int getMessageCount() throws MessagingException;

    public abstract int getUnreadMessageCount() throws MessagingException;

    /** The message with this UID, with its flags and size; null if the folder has none. */
    public abstract T getMessage(String uid) throws MessagingException;

    /** Messages numbered start..end (inclusive), with their UIDs, flags and sizes. */
    public abstract List<T> getMessages(int start, int end, MessageRetrievalListener<T> listener)
            throws MessagingException;

    /**
     * Fetches headers, flags and sizes, and with body the whole content (readable after close), into
     * the messages; the listener gets each fetched message.
     */
    public abstract void fetch(List<T> messages, boolean body, MessageRetrievalListener<T> listener)
            throws MessagingException;

    /** Sets or clears the flags on the messages with these messages' UIDs. */
    public abstract void setFlags(List<? extends Message> messages, Set<Flag> flags, boolean value)
            throws MessagingException;

    /** Stores the messages' MIME content in this folder. */
    public abstract void appendMessages(List<? extends Message> messages) throws MessagingException;

    /** Removes the messages flagged DELETED. */
    public abstract void expunge() throws MessagingException;
}
