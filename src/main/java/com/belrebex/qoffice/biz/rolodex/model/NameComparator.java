/*
 * Orders RolodexInfo entries by the first letter of their names, as
 * RolodexLetterAdapter.firstLetter computes it. The letters are compared with the default-locale
 * Collator. Names sharing a first letter compare equal, so Collections.sort, being stable, keeps
 * their existing relative order.
 */
package com.belrebex.qoffice.biz.rolodex.model;

import com.belrebex.framework.database.generator.RolodexInfo;

import java.text.Collator;
import java.util.Comparator;

class NameComparator implements Comparator {

    final RolodexLetterAdapter adapter;

    NameComparator(RolodexLetterAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareNames((RolodexInfo) object1, (RolodexInfo) object2);
    }


    public int compareNames(RolodexInfo o1, RolodexInfo o2) {
        Comparator<Object> cmp = Collator.getInstance();//java比较类

        String eName = o1.getName();
        String fName = o2.getName();

        return cmp.compare(RolodexLetterAdapter.firstLetter(eName), RolodexLetterAdapter.firstLetter(fName));
    }
}
