/*
 * Wraps one stored message: its uid, size, flags, date and attachment mark come from the folder's
 * row, and the parsed MIME message backs every content reader. Flag changes go through the
 * superclass and are then written back by the owning LocalFolder, and destroy asks that folder to
 * delete the row. The subject, address, text and attachment readers walk the MIME tree and turn
 * read errors into empty results instead of throwing.
 */
package com.belrebex.mail.store;

import android.text.TextUtils;

import com.fsck.k9.mail.Flag;
import com.fsck.k9.mail.Message;
import com.fsck.k9.mail.MessagingException;

import jakarta.mail.Address;
import jakarta.mail.Multipart;
import jakarta.mail.Part;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A message stored in a LocalStore folder. Flag changes are stored at once; destroy deletes the
 * stored message. The header and content readers give "" (or nothing) for what can't be read.
 */
public class MailMessage extends Message {
    private final LocalFolder folder;
    private final long date;
    private final boolean attachments;

    MailMessage(LocalFolder folder, String uid, String flags, int size, long date, boolean attachments, MimeMessage mime) {
        this.folder = folder;
        this.date = date;
        this.attachments = attachments;
        mUid = uid;
        mSize = size;
        mMime = mime;
        // A flag counts as set only when its enum name appears with a comma on each side, so the
        // stored text must start and end with a comma. The commas also stop one flag name that is
        // part of another from matching.
        for (Flag flag : Flag.values()) {
            if (flags.contains("," + flag.name() + ",")) {
                mFlags.add(flag);
            }
        }
    }

    public LocalFolder getFolder() {
        return folder;
    }

    /** Sent (or else received) time in milliseconds. */
    public long getDate() {
        return date;
    }

    public boolean hasAttachments() {
        return attachments;
    }

    @Override
    public void setFlag(Flag flag, boolean set) throws MessagingException {
        // The superclass changes the in-memory flags first, so saveFlags stores the new value.
        super.setFlag(flag, set);
        folder.saveFlags(this);
    }

    public void destroy() throws MessagingException {
        folder.delete(this);
    }

    @Override
    public boolean equals(Object o) {
        // Equal only when uid, folder name and account UUID all match. hashCode uses only the uid,
        // which equal messages always share.
        return o instanceof MailMessage && ((MailMessage) o).mUid.equals(mUid)
                && ((MailMessage) o).folder.getName().equals(folder.getName())
                && ((MailMessage) o).folder.getAccountUuid().equals(folder.getAccountUuid());
    }

    @Override
    public int hashCode() {
        return mUid.hashCode();
    }

    public String getSubject() {
        try {
            // A missing subject and an unreadable header both give "".
            return mMime.getSubject() == null ? "" : mMime.getSubject();
        } catch (jakarta.mail.MessagingException e) {
            return "";
        }
    }

    /** The sender's name, or address when it has none. */
    public String getSender() {
        List<InternetAddress> from = getAddresses(null);
        // From falls back step by step: no sender gives "", a sender with a personal name gives
        // that name, otherwise its bare address.
        return from.isEmpty() ? "" : from.get(0).getPersonal() != null ? from.get(0).getPersonal() : from.get(0).getAddress();
    }

    /** The addresses of this recipient type, or (type null) of the sender. */
    public List<InternetAddress> getAddresses(jakarta.mail.Message.RecipientType type) {
        List<InternetAddress> list = new ArrayList<InternetAddress>();
        try {
            // A null type reads From; otherwise it reads the recipients of that type. Entries that
            // are not InternetAddress are dropped. A read error happens before anything is added,
            // so the list comes back empty.
            Address[] addresses = type == null ? mMime.getFrom() : mMime.getRecipients(type);
            if (addresses != null) {
                for (Address address : addresses) {
                    if (address instanceof InternetAddress) {
                        list.add((InternetAddress) address);
                    }
                }
            }
        } catch (jakarta.mail.MessagingException e) {
            // none readable
        }
        return list;
    }

    /** The addresses as they are shown, comma separated. */
    public static String join(List<InternetAddress> addresses) {
        StringBuilder text = new StringBuilder();
        for (InternetAddress address : addresses) {
            // A separator goes before every address but the first; two addresses give their shown
            // forms joined by ", ", and an empty list gives "".
            text.append(text.length() == 0 ? "" : ", ").append(address.toUnicodeString());
        }
        return text.toString();
    }

    /** The body as HTML: its HTML part, or else its plain text. */
    public String getHtmlBody() {
        String html = findText(mMime, "text/html");
        // Without an HTML part, the plain text is HTML-escaped and wrapped in pre with pre-wrap.
        // Its line breaks are kept and long lines still wrap.
        return html != null ? html : "<pre style=\"white-space:pre-wrap\">" + TextUtils.htmlEncode(getText()) + "</pre>";
    }

    /** The plain text, or else the HTML part's text. */
    public String getText() {
        String text = findText(mMime, "text/plain");
        if (text == null) {
            text = findText(mMime, "text/html");
            // Falls back to HTML only when there is no plain part. The (?s) flag lets .*? span
            // lines, and \1 pairs a style or script block with its own closing tag, so these
            // blocks go with their contents. Every other tag becomes a space: "<p>Hi<br>there</p>"
            // gives " Hi there ". Only &nbsp; is decoded.
            text = text == null ? "" : text.replaceAll("(?s)<(style|script).*?</\\1>|<[^>]*>", " ").replace("&nbsp;", " ");
        }
        return text;
    }

    /** The start of the text, on one line. */
    public String getPreview() {
        String text = getText().replaceAll("\\s+", " ").trim();
        // All whitespace runs, line breaks included, collapse to one space before cutting. A
        // 250-character text keeps its first 100 characters; shorter ones are kept whole.
        return text.length() > 100 ? text.substring(0, 100) : text;
    }

    /** The parts with a file name or marked as attachments. */
    public List<Part> getAttachments() {
        List<Part> parts = new ArrayList<Part>();
        collectAttachments(mMime, parts);
        return parts;
    }

    private static void collectAttachments(Part part, List<Part> parts) {
        try {
            // Multiparts are only walked, never added. Each child catches its own errors, but a
            // failure while reading this multipart drops all of its remaining children.
            if (part.isMimeType("multipart/*")) {
                Multipart multipart = (Multipart) part.getContent();
                for (int i = 0; i < multipart.getCount(); i++) {
                    collectAttachments(multipart.getBodyPart(i), parts);
                }
            } else if (Part.ATTACHMENT.equalsIgnoreCase(part.getDisposition()) || part.getFileName() != null) {
                parts.add(part);
            }
        } catch (jakarta.mail.MessagingException | IOException e) {
            // not readable: left out
        }
    }

    /** The first part of this type that is no attachment, as text. */
    private static String findText(Part part, String type) {
        try {
            // Depth-first in part order, so the first matching part found anywhere in the tree
            // wins.
            if (part.isMimeType("multipart/*")) {
                Multipart multipart = (Multipart) part.getContent();
                for (int i = 0; i < multipart.getCount(); i++) {
                    String text = findText(multipart.getBodyPart(i), type);
                    if (text != null) {
                        return text;
                    }
                }
            } else if (part.isMimeType(type) && !Part.ATTACHMENT.equalsIgnoreCase(part.getDisposition())) {
                // A part of the wanted type marked as an attachment is passed over. The content is
                // turned into a string with String.valueOf.
                return String.valueOf(part.getContent());
            }
        } catch (jakarta.mail.MessagingException | IOException e) {
            // not readable
        }
        return null;
    }
}
