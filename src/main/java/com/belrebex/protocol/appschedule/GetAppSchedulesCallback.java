/*
 * Handles a getAppSchedules reply. __process passes the packet to
 * AppScheduleClient.parseAppSchedules, which fills a new list, then calls process with the code
 * and that list. The list may hold items read before a failure.
 */
package com.belrebex.protocol.appschedule;

import com.belrebex.aace.ResponseHandler;
import com.belrebex.aace.packet.ResponsePacket;

import java.util.ArrayList;

/**
 * Reply of AppScheduleClient.getAppSchedules.
 */
public abstract class GetAppSchedulesCallback implements ResponseHandler {
    @Override
    public void __process(ResponsePacket packet) {
        ArrayList<AppScheduleInfo> schedules = new ArrayList<AppScheduleInfo>();
        int result = AppScheduleClient.parseAppSchedules(packet, schedules);
        process(result, schedules);
    }

    protected abstract void process(int returnStatus, ArrayList<AppScheduleInfo> schedules);
}
