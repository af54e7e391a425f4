/*
 * Handles the result of a normal-schedule request made by ScheduleFragment's loader. When the
 * requested range still covers the current date, it replaces normalSchedules with the result,
 * passes them to the page adapter with the current position and asks the loader to update its
 * list. A network failure shows its message as a toast.
 */
package com.belrebex.qoffice.biz.main.fragment;

import com.belrebex.framework.service.DataRequestCallback;
import com.belrebex.framework.vo.calendar.ScheduleVo;
import com.belrebex.qoffice.widget.date.TimeRange;

import java.util.List;

class ScheduleLoadCallback extends DataRequestCallback {

    /**
     * Loader whose fragment holds normalSchedules, the adapter and the current date and position.
     */
    final com.belrebex.qoffice.biz.main.fragment.ScheduleFragment.ScheduleLoader parent;
    /**
     * Range the request was made for, checked against the fragment's current date when the result
     * arrives.
     */
    final TimeRange dateFilter;

    ScheduleLoadCallback(com.belrebex.qoffice.biz.main.fragment.ScheduleFragment.ScheduleLoader loader, TimeRange range) {
        this.parent = loader;
        this.dateFilter = range;

    }

    @Override
    protected void onDataSuccess(Object data, int code) {
        // Unchecked cast: the request is expected to deliver a List of ScheduleVo.
        handleScheduleList((List<ScheduleVo>) data, code);
    }

    protected void handleScheduleList(List<ScheduleVo> scheduleVoList, int code) {
        // Ignore results that no longer match the date currently shown
        if (this.dateFilter.contains(this.parent.fragment.currentDate)) {
            this.parent.fragment.normalSchedules.clear();
            // A null result leaves normalSchedules empty, and the adapter and list still refresh,
            // so old entries are cleared.
            if (scheduleVoList != null) {
                this.parent.fragment.normalSchedules.addAll(scheduleVoList);
            }
            this.parent.fragment.pageAdapter.onSchedulesLoaded(this.parent.fragment.normalSchedules, this.parent.fragment.currentPosition);
            // Unlike the app-schedule callback, this path refreshes through the loader's
            // updateNormalList instead of the fragment's updateLists.
            this.parent.updateNormalList();
        }
    }

    @Override
    protected void onExceptionFromNet(int code, String message) {
        this.parent.fragment.showToast(message);
    }
}
