/*
 * The list starts empty and is filled in place through the getter, so it must stay mutable for
 * PinyinConverter.convert to add readings.
 */
package com.belrebex.qoffice.biz.contacts.addressbook.library.pinyin;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One character of a name with its readings; a polyphonic character has several.
 */
public class PinyinUnit implements Serializable {
    private List<PinyinBaseUnit> pinyinBaseUnits = new ArrayList<>();

    public List<PinyinBaseUnit> getPinyinBaseUnits() {
        return pinyinBaseUnits;
    }
}
