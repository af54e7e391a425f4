/*
 * All three fields are public and set by the sender after construction.
 */
package com.belrebex.framework.event;

/**
 * A mail state change of the message uid; data carries its preview for state 12.
 */
public class MailEvent {
    public int state;
    public String uid;
    public String data;
}
