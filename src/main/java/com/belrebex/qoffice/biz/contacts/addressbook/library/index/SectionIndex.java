/*
 * Implements SectionIndexer by linear scans over the items and the section letters. Each item's
 * getSectionIndex is matched against sections by string equality. Nothing is cached, so changes to
 * the shared item list are seen on the next call, and each lookup costs one pass.
 */
package com.belrebex.qoffice.biz.contacts.addressbook.library.index;

import android.widget.SectionIndexer;

import com.belrebex.qoffice.biz.contacts.addressbook.library.model.IndexableItem;

import java.util.List;

/**
 * Section lookup for a sorted list whose items carry their section letter. sections holds the
 * letters in list order, e.g. ["A", "B", "#"].
 */
public class SectionIndex<T extends IndexableItem> implements SectionIndexer {
    private final List<T> items;
    private final String[] sections;

    /**
     * Keeps the caller's list and array themselves; sections must hold each letter only once for
     * the returned indexes to be unique.
     */
    public SectionIndex(List<T> items, String[] sections) {
        this.items = items;
        this.sections = sections;
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    /**
     * The first list position in the section, or -1 when the section has no item.
     */
    @Override
    public int getPositionForSection(int section) {
        if (section < 0 || section >= sections.length) {
            return -1;
        }
        // For items A, A, B and sections ["A", "B", "#"], section 1 gives position 2 and section 2
        // gives -1.
        for (int i = 0; i < items.size(); i++) {
            if (sections[section].equals(items.get(i).getSectionIndex())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // For the same items, position 1 gives section 0. An item whose letter is not in sections
        // gives -1.
        if (position < 0 || position >= items.size()) {
            return -1;
        }
        String section = items.get(position).getSectionIndex();
        for (int i = 0; i < sections.length; i++) {
            if (sections[i].equals(section)) {
                return i;
            }
        }
        return -1;
    }
}
