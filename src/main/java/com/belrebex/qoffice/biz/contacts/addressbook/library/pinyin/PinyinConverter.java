/*
 * Builds pinyin from names in two forms, both using stripTone to drop the tone marks from pinyin4j
 * readings. toPinyin keeps only the first reading of each character and joins them into one
 * upper-case sort string. convert keeps every distinct reading per character in PinyinUnit lists,
 * so a polyphonic name can be matched under any of its readings.
 */
package com.belrebex.qoffice.biz.contacts.addressbook.library.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.List;

/**
 * Turns names into pinyin for sorting and indexing by letter.
 */
public class PinyinConverter {

    /**
     * The name in upper case with each Chinese character replaced by its first reading, e.g.
     * "张a" gives "ZHANGA". A null name gives "".
     */
    public static String toPinyin(String name) {
        if (name == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (char c : name.toCharArray()) {
            // pinyin4j returns null for characters that are not Chinese, so letters, digits and
            // symbols are appended unchanged.
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c);
            if (readings != null && readings.length > 0) {
                builder.append(stripTone(readings[0]));
            } else {
                builder.append(c);
            }
        }
        // Upper-casing runs after joining, so Latin letters in the name are upper-cased along with
        // the readings.
        return builder.toString().toUpperCase();
    }

    /**
     * Refills units with one unit per character of name: the distinct toneless readings of a
     * Chinese character, or the character itself. A null name leaves units empty.
     */
    public static void convert(String name, List<PinyinUnit> units) {
        // A null list is left untouched, with no exception; a non-null one is cleared even when
        // the name is null.
        if (units == null) {
            return;
        }
        units.clear();
        if (name == null) {
            return;
        }
        for (char c : name.toCharArray()) {
            PinyinUnit unit = new PinyinUnit();
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c);
            if (readings != null && readings.length > 0) {
                for (String reading : readings) {
                    String pinyin = stripTone(reading);
                    // Readings that differ only in tone collapse into one after stripping, so
                    // "zhang1" and "zhang3" add a single base unit.
                    boolean seen = false;
                    for (PinyinBaseUnit base : unit.getPinyinBaseUnits()) {
                        seen |= base.getPinyin().equals(pinyin);
                    }
                    if (!seen) {
                        unit.getPinyinBaseUnits().add(new PinyinBaseUnit(pinyin));
                    }
                }
            } else {
                unit.getPinyinBaseUnits().add(new PinyinBaseUnit(String.valueOf(c)));
            }
            units.add(unit);
        }
    }

    private static String stripTone(String reading) {
        // Every non-letter is removed, so a tone digit goes: "zhang1" becomes "zhang".
        return reading.replaceAll("[^a-zA-Z]", "");
    }
}
