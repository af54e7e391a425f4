/*
 * Carries one result of matching the phone's numbers against users; FriendManagerImpl.match builds
 * one per user the server returns.
 */
package com.belrebex.framework.service.friend.Model;

import java.io.Serializable;

/**
 * A phone contact whose number belongs to a user: the contact's name in the phone, the user's uid
 * and name, the number, and whether the user is already a friend.
 */
public class ContactsMatchedVo implements Serializable {
    public String contactName;
    public String uid;
    public String name;
    public String mobile;
    public boolean isFriend;
}
