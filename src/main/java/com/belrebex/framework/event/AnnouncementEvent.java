/*
 * A plain holder with public fields set by its constructor. time is kept as a String, and type
 * tells what kind of announcement this is.
 */
package com.belrebex.framework.event;

/**
 * A pushed announcement. type 20002 marks a new announcement of organisation orgId.
 */
public class AnnouncementEvent {
    public long taskId;
    public String name;
    public long orgId;
    public String content;
    public String time;
    public int type;

    public AnnouncementEvent(long taskId, String name, long orgId, String content, String time, int type) {
        this.taskId = taskId;
        this.name = name;
        this.orgId = orgId;
        this.content = content;
        this.time = time;
        this.type = type;
    }
}
