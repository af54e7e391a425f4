/*
 * A single int setting with a getter and a setter; an unset value reads as 0.
 */
package com.belrebex.framework.vo.contacts;

/**
 * The contacts display setting, stored as an object in the prefs under "contactsSetting".
 */
public class ContactsSettingVO {
    private int displayAdvance;

    public int getDisplayAdvance() {
        return displayAdvance;
    }

    public void setDisplayAdvance(int displayAdvance) {
        this.displayAdvance = displayAdvance;
    }
}
