/*
 * Completes a schedule deletion for ScheduleFragment. When the server reports the note deleted, or
 * reports the resource missing, it raises an alarm event for the schedule and drops it from the
 * fragment's normal schedules and from the app schedule manager. It then pushes the shorter list
 * to the page adapter and refreshes the lists. Any other result or error leaves local data
 * unchanged.
 */
package com.belrebex.qoffice.biz.main.fragment;

import android.content.Context;

import com.dragon.freeza.BaseApplication;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.SimpleCallback;
import com.belrebex.framework.service.youban.impl.NoteManager;
import com.belrebex.framework.vo.calendar.AlarmScheduleVo;
import com.belrebex.framework.vo.calendar.ScheduleVo;
import com.belrebex.qoffice.biz.schedule.ScheduleAlarmManager;
import com.belrebex.uban.R;

class DeleteScheduleCallback extends SimpleCallback{

    final ScheduleFragment fragment;
    /**
     * The schedule being deleted; removing it from normalSchedules depends on ScheduleVo's equals.
     */
    final ScheduleVo schedule;

    DeleteScheduleCallback(ScheduleFragment fragment, Context context,
                           String message, ScheduleVo v) {
        super(context, message);
        this.fragment = fragment;
        schedule = v;
    }

    @Override
    protected void onDataSuccess(Object data) {
        handleDeleteResult((Integer) data);
    }

    protected void handleDeleteResult(Integer result) {
        if (result == NoteManager.NOTE_DELETED_SUCCESS) {
            // The success path and the missing-resource path both build the alarm event from the
            // schedule with the value 2.
            AlarmScheduleVo alarmScheduleVo = new AlarmScheduleVo(schedule, 2);
            ScheduleAlarmManager.getInstance().onAlarmEvent(alarmScheduleVo);
            fragment.normalSchedules.remove(schedule);
            // On success, only schedules of type 0 or 1 are removed from the app schedule manager,
            // while the missing-resource path removes the schedule whatever its type.
            if (schedule.type == 1 || schedule.type == 0) {
                ServiceManager.getInstance().getAppScheduleManager().removeNormalSchedule(schedule);
            }
            // The adapter receives the list after the removal, together with the page the fragment
            // is on.
            fragment.pageAdapter.onSchedulesLoaded(fragment.normalSchedules, fragment.currentPosition);
            fragment.updateLists(true, false);
        }

    }

    // The schedule no longer exists on the server, so drop it locally as well
    @Override
    protected void onDataException(int code, String message) {
        // The error is recognised only by comparing its message with the NO_RESOURCE string
        // resource, so other failures change nothing.
        if (message.equals(BaseApplication.getInstance().getString(R.string.NO_RESOURCE))) {
            AlarmScheduleVo alarmScheduleVo =
                    new AlarmScheduleVo(schedule, 2);
            ScheduleAlarmManager.getInstance().onAlarmEvent(alarmScheduleVo);
            fragment.normalSchedules.remove(schedule);
            ServiceManager.getInstance().getAppScheduleManager().removeNormalSchedule(schedule);
            fragment.pageAdapter.onSchedulesLoaded(fragment.normalSchedules, fragment.currentPosition);
            fragment.updateLists(true, false);
        }
    }
}
