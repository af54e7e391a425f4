/*
 * Declares lookups of the user's group chats by id and of the secure group, and clear to empty
 * what is held.
 */
package com.belrebex.framework.service.contacts;

import com.belrebex.framework.vo.im.GroupVo;

/**
 * The user's group chats, kept in memory over the database.
 */
public interface IGroupManager {

    /** The group, or null when the user is in no group with this id. */
    GroupVo getGroup(long cid);

    /** The user's secure group, or null. */
    GroupVo getSecurityGroup();

    void clear();
}
