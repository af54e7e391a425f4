/*
 * Passes the result of the schedule load back to ScheduleAlarmManager. On success it clears the
 * failure flag and rebuilds the alarms; on a network exception it sets the flag, so the next alarm
 * event triggers a reload.
 */
package com.belrebex.qoffice.biz.schedule;

import com.belrebex.framework.service.DataRequestCallback;
import com.belrebex.framework.vo.calendar.ScheduleVo;

import java.util.List;

class ScheduleLoadCallback extends DataRequestCallback {

	/*package*/ final ScheduleAlarmManager manager;

	/*package*/ ScheduleLoadCallback(ScheduleAlarmManager manager_) {
		manager = manager_;
	}

	@Override
	protected void onDataSuccess(Object data, int code) {
		// The data is treated as the list of ScheduleVo returned by the load.
		onSchedulesLoaded((List<ScheduleVo>) data, code);
	}

	protected void onSchedulesLoaded(List<ScheduleVo> list, int code) {
		manager.requestFailed = false;
		manager.refreshAlarms(list);
	}

	@Override
	protected void onExceptionFromNet(int code, String reason) {
		manager.requestFailed = true;
	}
}
