// Stand-in for k9 mail's com.fsck.k9.mail.Message: a message known by its folder UID, with its flags, size
// and (once fetched) its MIME content as a Jakarta MimeMessage. Local message classes extend it.
package com.fsck.k9.mail;

import jakarta.mail.internet.MimeMessage;

import java.util.EnumSet;
import java.util.Set;

public class Message implements Part {
    protected String mUid;
    protected final Set<Flag> mFlags = EnumSet.noneOf(Flag.class);
    protected int mSize = -1;
    protected MimeMessage mMime;

    public String getUid() {
        return mUid;
    }

    public void setUid(String uid) {
        mUid = uid;
    }

    public boolean isSet(Flag flag) {
        return mFlags.contains(flag);
    }

    public void setFlag(Flag flag, boolean set) throws MessagingException {
        if (set) {
            mFlags.add(flag);
        } else {
            mFlags.remove(flag);
        }
    }

    /** Size in bytes as the server reports it; -1 if unknown. */
    public int getSize() {
        return mSize;
    }

    @Override
    public MimeMessage getMimePart() {
        return mMime;
    }

    public void setMimePart(MimeMessage mime) {
        mMime = mime;
    }
}
