/*
 * Names the removed member by phone number, which the constructor stores as given.
 */
package com.belrebex.framework.event;

/**
 * A member was taken off a call's member list.
 */
public class MemberDeletedEvent {
    public String phone;

    public MemberDeletedEvent(String phone) {
        this.phone = phone;
    }
}
