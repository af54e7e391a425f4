/*
 * Holds the pushed notice's text in content, which the sender sets after construction.
 */
package com.belrebex.framework.event;

/**
 * A pushed contacts notice.
 */
public class ContactEvent {
    public String content;
}
