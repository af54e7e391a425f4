/*
 * Holds a single reading: it is set once in the constructor and only read afterwards, and
 * PinyinConverter.convert creates these inside PinyinUnit lists.
 */
package com.belrebex.qoffice.biz.contacts.addressbook.library.pinyin;

import java.io.Serializable;

/**
 * One reading of a name unit: the pinyin of a Chinese character without its tone, or the
 * character itself for anything else.
 */
public class PinyinBaseUnit implements Serializable {
    private String pinyin;

    public PinyinBaseUnit(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getPinyin() {
        return pinyin;
    }
}
