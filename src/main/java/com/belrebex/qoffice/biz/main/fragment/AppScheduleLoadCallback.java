/*
 * Handles the result of an app-schedule request made by ScheduleFragment's loader. When the range
 * the request was made for still covers the fragment's current date, it replaces the fragment's
 * appSchedules with the result, gives them to the page adapter and refreshes the lists. A network
 * failure shows its message as a toast.
 */
package com.belrebex.qoffice.biz.main.fragment;

import com.belrebex.framework.service.DataRequestCallback;
import com.belrebex.framework.vo.calendar.AppScheduleVo;
import com.belrebex.qoffice.widget.date.TimeRange;

import java.util.List;

class AppScheduleLoadCallback extends DataRequestCallback {

    /**
     * Loader whose fragment holds the shared schedule lists, the adapter and the current date and
     * position that this callback reads and writes.
     */
    final com.belrebex.qoffice.biz.main.fragment.ScheduleFragment.ScheduleLoader parent;
    /**
     * Range the request was made for, checked against the fragment's current date when the result
     * arrives.
     */
    final TimeRange dateFilter;

    AppScheduleLoadCallback(com.belrebex.qoffice.biz.main.fragment.ScheduleFragment.ScheduleLoader loader,
                            TimeRange range) {
        this.parent = loader;
        this.dateFilter = range;
    }

    @Override
    protected void onDataSuccess(Object data, int code) {
        // Unchecked cast: the request is expected to deliver a List of AppScheduleVo.
        handleAppScheduleList((List<AppScheduleVo>) data, code);
    }

    protected void handleAppScheduleList(List<AppScheduleVo> list, int code) {
        // Ignore results that no longer match the date currently shown
        if (this.dateFilter.contains(this.parent.fragment.currentDate)) {
            this.parent.fragment.appSchedules.clear();
            // A null result leaves appSchedules empty, and the adapter and lists are still
            // refreshed, so old entries are cleared.
            if (list != null) {
                this.parent.fragment.appSchedules.addAll(list);
            }
            this.parent.fragment.pageAdapter.onAppSchedulesLoaded(this.parent.fragment.appSchedules, this.parent.fragment.currentPosition);
            // DeleteScheduleCallback passes true, false after changing the normal schedules; this
            // path passes the opposite pair.
            this.parent.fragment.updateLists(false, true);
        }

    }

    @Override
    protected void onExceptionFromNet(int code, String message) {
        this.parent.fragment.showToast(message);
    }
}
