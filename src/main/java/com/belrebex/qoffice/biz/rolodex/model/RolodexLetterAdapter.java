/*
 * Letter-sectioned list of RolodexInfo built on LetterSectionList. A row's section letter is the
 * upper-cased first character of RolodexHelper's first-letter result for its name. sort orders the
 * list by that same letter, so rows in one section sit together.
 */
package com.belrebex.qoffice.biz.rolodex.model;

import com.belrebex.framework.database.generator.RolodexInfo;
import com.belrebex.qoffice.biz.rolodex.cardaction.RolodexHelper;
import com.belrebex.qoffice.widget.letter.LetterSectionList;

import java.util.Collections;
import java.util.List;

public class RolodexLetterAdapter extends LetterSectionList<RolodexInfo> {

    public RolodexLetterAdapter(List<RolodexInfo> list) {
        super(list);
    }

    @Override
    protected String getSectionLetter(int position) {
        // A null list or a position past the end falls into the "#" section.
        return list != null && list.size() > position ? firstLetter(list.get(position).getName()) : "#";
    }

    @Override
    public void sort() {
        Collections.sort(list, new NameComparator(this));
    }

    static String firstLetter(String name) {

        String first = "#";
        // If RolodexHelper throws, first keeps its "#" default.
        try {
            first = RolodexHelper.getFirstLetter(name);
        } catch (Exception e) {
        }


        // Keeps one character; for example, a helper result of "zh" becomes "Z". An empty result
        // stays "".
        if (first.length() > 0) {
            first = first.substring(0, 1);
        }
        return first.toUpperCase();
    }
}
