/*
 * Builds one person record from three sources through chained setters. Each setter copies only the
 * fields its source has and leaves the rest at their defaults. searchType records which source was
 * used; it starts as CONTACTS.
 */
package com.belrebex.framework.vo.contacts;

import com.belrebex.framework.database.generator.RolodexInfo;
import com.belrebex.framework.service.friend.Model.Friend;

import java.io.Serializable;

/**
 * A person as the contacts screens show it: an organisation member, a friend or a card contact.
 * Passed between screens as a Serializable extra.
 */
public class UserVo implements Serializable {

    /** Where the person was found: the organisation contacts, the friends, or a business card. */
    public enum SearchType {
        CONTACTS, FRIEND, CARD
    }

    public long uid;
    public String name;
    public String mobile;
    public String email;
    public long orgId;
    public String orgName;
    public String departName;
    public String title;
    public String workPhone;
    public String workPhone2;
    public String virtualCellPhone;
    public String remark;
    public boolean isLogin;
    /**
     * Private, and changed only by setFromFriend and setFromRolodex.
     */
    private SearchType searchType = SearchType.CONTACTS;

    public SearchType getSearchType() {
        return searchType;
    }

    /**
     * Takes the friend's uid, name and phone, and marks the person as found among the friends.
     */
    public UserVo setFromFriend(Friend friend) {
        // Friend uids arrive as strings; a non-numeric uid makes Long.parseLong throw
        // NumberFormatException.
        uid = Long.parseLong(friend.getUid());
        name = friend.getName();
        mobile = friend.getMobile();
        searchType = SearchType.FRIEND;
        return this;
    }

    /**
     * A phone contact: its name and first number, with no uid.
     */
    public UserVo setFromContacts(CloudContactVo contact) {
        // searchType is not touched here, so it stays CONTACTS unless an earlier setter changed
        // it; uid stays 0.
        name = contact.name;
        // A null or empty number list gives a null mobile; e.g. ["111","222"] gives "111".
        mobile = contact.number == null || contact.number.isEmpty() ? null : contact.number.get(0);
        return this;
    }

    /**
     * A business card: its name, phone and company, with the card's picture as the remark.
     */
    public UserVo setFromRolodex(RolodexInfo card) {
        name = card.getName();
        // orgName takes the card's organisation text, so departName, title and the other work
        // fields stay null for cards.
        mobile = card.getPhoneNum();
        orgName = card.getOrg();
        remark = card.getHeadAddress();
        searchType = SearchType.CARD;
        return this;
    }

}
