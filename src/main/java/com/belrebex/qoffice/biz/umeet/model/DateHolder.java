/*
 * Holds one Date in a public field that can be reassigned.
 */
package com.belrebex.qoffice.biz.umeet.model;

import java.util.Date;

public class DateHolder {
    public Date date;

    public DateHolder(Date date) {
        this.date = date;
    }
}
