/*
 * Wraps the one AnnouncementVo given to the constructor. The event keeps that same reference and
 * does not make a copy.
 */
package com.belrebex.framework.event;

import com.belrebex.framework.vo.youban.AnnouncementVo;

/**
 * Carries the latest announcement fetched from the server.
 */
public class LatestAnnouncementEvent {
    public AnnouncementVo announcement;

    public LatestAnnouncementEvent(AnnouncementVo announcement) {
        this.announcement = announcement;
    }
}
