/*
 * Bundles a meeting's id, status code and attendee list, all set by the constructor. The list is
 * kept by reference, so later changes to it show through the event.
 */
package com.belrebex.framework.event;

import com.belrebex.protocol.umeet.HostAttendee;

import java.util.ArrayList;

/**
 * The state of phone meeting meetId and its attendees; status 0 means it ended.
 */
public class UmeetStatusEvent {
    public ArrayList<HostAttendee> attendees;
    public int status;
    public String meetId;

    public UmeetStatusEvent(ArrayList<HostAttendee> attendees, int status, String meetId) {
        this.attendees = attendees;
        this.status = status;
        this.meetId = meetId;
    }
}
