/*
 * Holds one stored friend for the indexed friend list. It keeps uid, name and phone, sorts by the
 * sort key inherited from IndexableItem, and can give its name as pinyin to build that key.
 */
package com.belrebex.framework.service.friend.Model;

import com.belrebex.qoffice.biz.contacts.addressbook.library.model.IndexableItem;
import com.belrebex.qoffice.biz.contacts.addressbook.library.pinyin.PinyinConverter;

import java.io.Serializable;

/**
 * One of the user's friends. itemSortKey and sectionIndex are set by the friend list, which sorts
 * by itemSortKey.
 */
public class Friend extends IndexableItem implements Serializable, Comparable<Friend> {
    private String uid;
    private String name;
    private String mobile;

    {
        // Every new Friend starts with the key "#", so compareTo never meets a null key unless a
        // caller sets one.
        setItemSortKey("#");
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * The name in upper case, each Chinese character replaced by its first pinyin reading, e.g.
     * "张a" gives "ZHANGA".
     */
    public String getPinyin() {
        return PinyinConverter.toPinyin(name);
    }

    @Override
    public int compareTo(Friend another) {
        // Compares the keys in plain String order: "#" (char 35) comes before "A" (65), so friends
        // that still have the default key sort first.
        return getItemSortKey().compareTo(another.getItemSortKey());
    }
}
