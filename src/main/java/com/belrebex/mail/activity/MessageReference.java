/*
 * Immutable, serializable key to a message: all four fields are final and set once in the
 * constructor, so a reference can travel in an Intent unchanged.
 */
package com.belrebex.mail.activity;

import com.fsck.k9.mail.Flag;

import java.io.Serializable;

/**
 * Names a stored message: its account's UUID, its folder and UID, with the flag it is opened for
 * (DRAFT for a draft to edit).
 */
public class MessageReference implements Serializable {
    public final String accountUuid;
    public final String folderName;
    public final String uid;
    public final Flag flag;

    public MessageReference(String accountUuid, String folderName, String uid, Flag flag) {
        this.accountUuid = accountUuid;
        this.folderName = folderName;
        this.uid = uid;
        this.flag = flag;
    }
}
