package com.belrebex.framework.vo.contacts;

import java.io.Serializable;
import java.util.List;

/**
 * A phone contact as kept in the cloud address book. Sorted by itemSortKey, the pinyin key the
 * loader gives it ("#..." for names that don't start with a letter).
 */
public class CloudContactVo implements Serializable, Comparable<CloudContactVo> {
    public long contactId;
    public String name;
    public String sortKey;
    public List<String> number;
    public List<String> email;
    public String location;
    public String company;
    public String job;
    private String itemSortKey;
    private String sectionIndex;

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
    public int compareTo(CloudContactVo another) {
        return itemSortKey.compareTo(another.itemSortKey);
    }
}
