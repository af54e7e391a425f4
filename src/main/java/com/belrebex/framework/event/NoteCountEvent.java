/*
 * The constructor sets both counts together, and receivers read them straight from the public
 * fields.
 */
package com.belrebex.framework.event;

/**
 * Counts of unread notes and of own notes with new replies.
 */
public class NoteCountEvent {
    public int unreadCount;
    public int newCount;

    public NoteCountEvent(int unreadCount, int newCount) {
        this.unreadCount = unreadCount;
        this.newCount = newCount;
    }
}
