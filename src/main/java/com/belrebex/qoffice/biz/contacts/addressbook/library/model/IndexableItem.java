/*
 * Plain holder of two strings that sorting and section code read; both stay null until set, and
 * nothing here ties sectionIndex to itemSortKey.
 */
package com.belrebex.qoffice.biz.contacts.addressbook.library.model;

import java.io.Serializable;

/**
 * An entry of a letter-indexed list: itemSortKey orders the list, sectionIndex names the letter
 * section it is shown under.
 */
public class IndexableItem implements Serializable {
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
}
