package com.belrebex.framework.service.schedule;

import com.belrebex.framework.service.DataRequestCallback;
import com.belrebex.framework.service.SimpleCallback;
import com.belrebex.framework.vo.calendar.AppScheduleVo;
import com.belrebex.framework.vo.calendar.ScheduleVo;
import com.belrebex.qoffice.widget.date.TimeRange;

import java.util.List;

/**
 * 应用日程
 */
public interface IAppScheduleManager {
    /**
     * 获取应用日程
     * 
     * @param timeRange
     * @param isAdd
     * @param callback
     */
    void getAppSchedulesInTime(TimeRange timeRange, boolean isAdd, DataRequestCallback<List<AppScheduleVo>> callback);

    /**
     * 获取普通日程
     * 
     * @param timeRange
     * @param isAdd
     * @param callback
     */
    void getNormalSchedulesInTime(TimeRange timeRange, boolean isAdd, DataRequestCallback<List<ScheduleVo>> callback);

    /**
     * 创建或修改日程
     * 
     * @param currentAccount
     * @param schedules
     * @param callback
     */
    void createOrEditNormalSchedule(int currentAccount, ScheduleVo schedules, SimpleCallback<Void> callback);

    /**
     * 增加本地日程
     * 
     * @param schedule
     */
    void addNormalSchedule(ScheduleVo schedule);

    /**
     * 修改本地日程
     * 
     * @param schedule
     */
    void editNormalSchedule(ScheduleVo schedule);

    /**
     * 移除本地日程
     * 
     * @param schedule
     */
    void removeNormalSchedule(ScheduleVo schedule);

    /**
     * 删除日程
     * 
     * @param schedule
     * @param callback
     */
    void deleteNormalSchedule(ScheduleVo schedule, SimpleCallback<Integer> callback);

    /**
     * Unlike the fetch, save and delete methods here, this takes no callback and returns nothing,
     * so callers get no completion signal or error from it and cannot wait on its result.
     */
    void clear();

}
