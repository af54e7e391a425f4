/*
 * Carries the reason code for the switch, stored as given by the constructor.
 */
package com.belrebex.framework.event;

/**
 * The pedometer's organisation changed; type 1 is a switch by the user.
 */
public class OrgSwitchEvent {
    public int type;

    public OrgSwitchEvent(int type) {
        this.type = type;
    }
}
