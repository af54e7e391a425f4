/*
 * Builds two parallel lists once, in the constructor: each section's letter and the list position
 * where it begins, so index i in both refers to the same section. Lookups are plain scans of these
 * lists, and later changes to the list are not reflected. sort and getSectionLetter run from this
 * constructor before a subclass's own fields are set, so they can rely only on list.
 */
package com.belrebex.qoffice.widget.letter;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups a list by letter. The constructor sorts the list in place (sort), then walks it and
 * starts a section wherever getSectionLetter changes, so the items of one letter must sit
 * together after sorting.
 */
public abstract class LetterSectionList<T> {

    protected List<T> list;
    private final List<String> sectionTitles = new ArrayList<String>();
    private final List<Integer> sectionPositions = new ArrayList<Integer>();

    public LetterSectionList(List<T> list) {
        this.list = list;
        // A null list yields no sections, and every lookup then returns -1.
        if (list != null) {
            sort();
            for (int i = 0; i < list.size(); i++) {
                String letter = getSectionLetter(i);
                // Compares with the last title only: the letters A, A, B, A give sections A at 0,
                // B at 2 and A again at 3.
                if (sectionTitles.isEmpty() || !sectionTitles.get(sectionTitles.size() - 1).equals(letter)) {
                    sectionTitles.add(letter);
                    sectionPositions.add(i);
                }
            }
        }
    }

    /**
     * Letter of the item at this position.
     */
    protected abstract String getSectionLetter(int position);

    public abstract void sort();

    public List<String> getSectionTitles() {
        return sectionTitles;
    }

    public String getSectionTitle(int section) {
        return sectionTitles.get(section);
    }

    /**
     * Section of this letter, or -1 when no item has it.
     */
    public int getSectionForLetter(String letter) {
        // With a repeated title the first matching section wins, so A in the example above maps to
        // section 0.
        return sectionTitles.indexOf(letter);
    }

    /**
     * First position of the section, or -1 for an unknown section.
     */
    public int getPositionForSection(int section) {
        return section >= 0 && section < sectionPositions.size() ? sectionPositions.get(section) : -1;
    }

    /**
     * The section that starts at this position, or -1 when the position starts none.
     */
    public int getSectionIndexAt(int position) {
        // A position inside a section, such as 1 in the example above, gives -1.
        return sectionPositions.indexOf(position);
    }
}
