/*
 * Plain holder for a tag's name, remark and long time value, all set in the constructor and
 * publicly writable.
 */
package com.belrebex.qoffice.biz.rolodex.model;

public class CardTag {

    public String name;

    public String remark;

    public long time;

    public CardTag(String name, String remark, long time) {
        this.name = name;
        this.remark = remark;
        this.time = time;
    }
}
