package com.belrebex.framework.service.friend.Model;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.io.Serializable;

/**
 * One of the user's friends. itemSortKey and sectionIndex are set by the friend list, which sorts
 * by itemSortKey.
 */
public class Friend implements Serializable, Comparable<Friend> {
    private String uid;
    private String name;
    private String mobile;
    private String itemSortKey = "#";
    private String sectionIndex;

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
        if (name == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (char c : name.toCharArray()) {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c);
            if (readings != null && readings.length > 0) {
                builder.append(readings[0].replaceAll("[^a-zA-Z]", ""));
            } else {
                builder.append(c);
            }
        }
        return builder.toString().toUpperCase();
    }

    public String getItemSortKey() {
        return itemSortKey;
    }

    public void setItemSortKey(String itemSortKey) {
        this.itemSortKey = itemSortKey;
    }

    public String getSectionIndex() {
        return sectionIndex;
    }

    public void setSectionIndex(String sectionIndex) {
        this.sectionIndex = sectionIndex;
    }

    @Override
    public int compareTo(Friend another) {
        return itemSortKey.compareTo(another.itemSortKey);
    }
}
