package com.belrebex.framework.event;

import com.belrebex.framework.vo.youban.AnnouncementVo;

/**
 * Carries the latest announcement fetched from the server.
 */
public class AnnouncementEvent2 {
    public AnnouncementVo announcement;

    public AnnouncementEvent2(AnnouncementVo announcement) {
        this.announcement = announcement;
    }
}
