/*
 * Copies a recent mail contact to and from its database row. setRecentMailContactFromDb takes the
 * address, name and time from a row, and getRecentMailContactFromDb builds a new row from those
 * three fields.
 */
package com.belrebex.framework.vo.mailcontact;

import com.belrebex.framework.database.generator.RecentMailContact;

/**
 * A mail address written to recently, with the name shown for it.
 */
public class RecentMailContactVo {
    private String address;
    private String personal;
    private Long time;

    public String getAddress() {
        return address;
    }

    public String getPersonal() {
        return personal;
    }

    /**
     * On an object never filled from a row, this builds a row with all three fields null.
     */
    public RecentMailContact getRecentMailContactFromDb() {
        return new RecentMailContact(address, personal, time);
    }

    public void setRecentMailContactFromDb(RecentMailContact contact) {
        address = contact.getAddress();
        personal = contact.getPersonal();
        time = contact.getTime();
    }
}
