/*
 * Carries one hit of a contacts search as a kind plus public fields that whoever builds the hit
 * fills in.
 */
package com.belrebex.qoffice.biz.contacts.search;

import com.belrebex.framework.database.generator.RolodexInfo;
import com.belrebex.framework.service.friend.Model.Friend;
import com.belrebex.framework.vo.contacts.CloudContactVo;
import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.framework.vo.im.GroupVo;
import com.belrebex.qoffice.biz.rolodex.model.CardFilter;

/**
 * One hit of a contacts search; type tells which field holds it: TYPE_USER a colleague (userVo),
 * TYPE_CONTACTS a phone contact (contactsVo), TYPE_ROLODEX a business card (rolodexVo, with the
 * card's match ranks in card), TYPE_GROUP a group chat (groupVo), TYPE_FRIEND a friend (friendVo).
 * The search screens fill userVo for the other person types.
 */
public class ContactSearchResult {
    /**
     * The search screens compare these kinds with == and store them as Integer kinds in their
     * "more" rows, so the five values must stay distinct.
     */
    public static final int TYPE_USER = 1;
    public static final int TYPE_CONTACTS = 2;
    public static final int TYPE_ROLODEX = 3;
    public static final int TYPE_GROUP = 4;
    public static final int TYPE_FRIEND = 5;

    public int type;
    public UserVo userVo;
    public CloudContactVo contactsVo;
    public RolodexInfo rolodexVo;
    public CardFilter card;
    public GroupVo groupVo;
    public Friend friendVo;

    /**
     * Only type is set; every other field starts null until filled.
     */
    public ContactSearchResult(int type) {
        this.type = type;
    }
}
