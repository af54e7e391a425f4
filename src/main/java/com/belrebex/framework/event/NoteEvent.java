/*
 * A plain holder: the sender sets type, name and taskId after construction.
 */
package com.belrebex.framework.event;

/**
 * A pushed note notice: type 10002 new note, 10003 new reply, 10004 note, 10006 silent; taskId is
 * the note and name its sender.
 */
public class NoteEvent {
    public int type;
    public String name;
    public long taskId;
}
