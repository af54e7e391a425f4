/*
 * A mutable request with no constructor. The sender sets one target: an organisation or branch to
 * open, a list to open, a search to widen, or users to select. Everything else is left at null,
 * false or 0. The sender should set only the fields it needs, because receivers act on the first
 * one they find set.
 */
package com.belrebex.framework.event;

import com.belrebex.framework.vo.contacts.BranchVo;
import com.belrebex.framework.vo.contacts.OrganizationVo;
import com.belrebex.framework.vo.contacts.UserVo;

import java.util.List;

/**
 * A navigation or selection inside the person picker; the first field set decides.
 */
public class SelectPersonEvent {
    public OrganizationVo organization;
    public BranchVo branch;
    public boolean openPhoneContacts;
    public boolean openCards;
    public boolean openGroups;
    public boolean openFriends;
    public long groupId;
    public boolean searchMoreUsers;
    public boolean searchMoreMobiles;
    public boolean searchMoreRolodex;
    public boolean searchMoreGroups;
    public boolean searchMoreFriends;
    public List<UserVo> users;
    public boolean isSelected;
    public UserVo user;
}
