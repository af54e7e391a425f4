/*
 * Adds contact fields to an IndexableItem and orders contacts by the inherited sort key, so
 * sorting a list puts them in sort-key order. namePinyinUnits starts empty and is handed out by
 * reference, so callers fill it in place.
 */
package com.belrebex.framework.vo.contacts;

import com.belrebex.qoffice.biz.contacts.addressbook.library.model.IndexableItem;
import com.belrebex.qoffice.biz.contacts.addressbook.library.pinyin.PinyinUnit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A phone contact as kept in the cloud address book. Sorted by itemSortKey, the pinyin key the
 * loader gives it ("#..." for names that don't start with a letter).
 */
public class CloudContactVo extends IndexableItem implements Serializable, Comparable<CloudContactVo> {
    public long contactId;
    public String name;
    public String sortKey;
    public List<String> number;
    public List<String> email;
    public String location;
    public String company;
    public String job;
    /**
     * Never null as created; getNamePinyinUnits returns this same list for callers to fill.
     */
    private List<PinyinUnit> namePinyinUnits = new ArrayList<>();

    public List<PinyinUnit> getNamePinyinUnits() {
        return namePinyinUnits;
    }

    @Override
    public int compareTo(CloudContactVo another) {
        // String.compareTo compares UTF-16 code units, so a "#..." key sorts before letters: '#'
        // is 35 and 'A' is 65.
        return getItemSortKey().compareTo(another.getItemSortKey());
    }
}
