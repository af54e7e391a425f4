/*
 * Contract for schedule actions, implemented by ScheduleTaskHelper. It covers loading and
 * refreshing a time range; creating, editing, saving and deleting schedules; and querying or
 * closing important events. Results arrive through ResultCallback or ApiCallback, and the methods
 * ending in Silently take no callback from the caller.
 */
package com.belrebex.qoffice.biz.schedule;

import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.vo.calendar.ScheduleVo;

public interface ScheduleOperations {
    void loadSchedules(long start, long end);

    void queryEventStatus(final long scheduleId, long endTime, ApiCallback<Integer> apiCallback);

    void createSchedule2(ScheduleVo scheduleVo, ResultCallback<Void> callback);

    void deleteByAttender(long sid);

    void editSchedule2(ScheduleVo scheduleVo, ResultCallback<Void> callback);

    void refreshMonthList(long start, long end);

    void queryEventStatusSilently(long sid, long endTime);

    void closeImportantEvent(long sid, ResultCallback<Void> callback);

    void deleteSchedule2(long sid);

    /**
     * In ScheduleTaskHelper, a type of 1 creates the schedule and any other value edits it.
     */
    void saveSchedule(int type, ScheduleVo vo, ResultCallback<Void> callback);

    void closeImportantEventSilently(long sid);

}
