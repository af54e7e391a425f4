/*
 * Keeps device alarms in step with the user's normal schedules that fall in a 30-day window
 * starting when the single instance is created. Construction fixes the window and requests the
 * schedules, and ScheduleLoadCallback passes the loaded list to refreshAlarms, which resets the
 * whole alarm set. onAlarmEvent then applies single add, remove and update events, and falls back
 * to a full reload when it cannot act on an event alone. alertedSchedules is the shared state: it
 * lists the schedules that currently have an alarm set.
 */
package com.belrebex.qoffice.biz.schedule;

import android.content.Context;

import com.dragon.freeza.BaseApplication;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.vo.calendar.AlarmScheduleVo;
import com.belrebex.framework.vo.calendar.ScheduleVo;
import com.belrebex.qoffice.util.DateUtils;
import com.belrebex.qoffice.widget.date.TimeRange;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ScheduleAlarmManager{

	/**
	 * Schedules whose alarm is currently set; membership is tested with ScheduleVo's equals.
	 */
	private List<ScheduleVo> alertedSchedules = new ArrayList<ScheduleVo>();

	/**
	 * Set by the callback on a network exception and cleared on success; while it is true, any
	 * alarm event triggers a reload instead of a local change.
	 */
	boolean requestFailed = false;

	private Context appContext = BaseApplication.getContext();

	private ScheduleAlarm alarmHelper = ScheduleAlarm.getInstance();

	/**
	 * The window is computed only in the constructor, so it does not advance while the instance
	 * lives.
	 */
	private TimeRange dateRange = new TimeRange();

	private ScheduleAlarmManager() {
		dateRange.setStartTime(System.currentTimeMillis());
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(dateRange.getStartTime());
		// Adding to DAY_OF_MONTH rolls into later months, so a start on Jan 15 gives an end on Feb
		// 14.
		calendar.add(Calendar.DAY_OF_MONTH, 30);
		dateRange.setEndTime(calendar.getTimeInMillis());

		loadSchedules();
	}

	private static class SingletonHolder {
		/**
		 * Created on the first getInstance call, when the holder class is initialized, which the
		 * JVM does once even under concurrent calls.
		 */
		private static final ScheduleAlarmManager INSTANCE = new ScheduleAlarmManager();
	}

	public static final ScheduleAlarmManager getInstance() {
		return SingletonHolder.INSTANCE;
	}

	private void loadSchedules() {
		// The result comes back through ScheduleLoadCallback, which either calls refreshAlarms or
		// sets requestFailed.
		ServiceManager.getInstance().getAppScheduleManager()
				.getNormalSchedulesInTime(dateRange, true, new ScheduleLoadCallback(this));
	}


	/**
	 * Replaces the alarm set with one for the given list. For example, with {A, B} tracked and {B,
	 * C} loaded, A is cancelled, B and C are set, and {B, C} becomes the tracked list. A null list
	 * counts as empty, so every tracked alarm is cancelled.
	 */
	void refreshAlarms(List<ScheduleVo> scheduleVoList) {
		//根据alarm time 设置定时器
		removeInvalidAlarms(scheduleVoList);

		if (scheduleVoList == null) {
			scheduleVoList = new ArrayList<ScheduleVo>();
		}

		// What is left is only the tracked schedules missing from the new list, and those are the
		// ones to cancel.
		alertedSchedules.removeAll(scheduleVoList);

		for (ScheduleVo scheduleVo: alertedSchedules) {
			alarmHelper.cancelScheduleAlarm(appContext, scheduleVo.id);
		}

		for (ScheduleVo scheduleVo: scheduleVoList) {
			alarmHelper.setScheduleAlarm(appContext, scheduleVo);
		}

		alertedSchedules.clear();
		alertedSchedules.addAll(scheduleVoList);
	}

	/**
	 * Drops, in place from the caller's list, schedules with no alert time, a non-zero alertType,
	 * or an alert moment (schedule time minus the alert offset) that has already passed.
	 */
	private void removeInvalidAlarms(List<ScheduleVo> schedules) {
		if (schedules == null) {
			return;
		}

		for (int i = 0; i < schedules.size(); ++i) {
			ScheduleVo scheduleVo = schedules.get(i);
			if (scheduleVo.alertTime == 0 ||
					scheduleVo.alertType != 0 ||
					DateUtils.isBeforeNow(scheduleVo.scheduleTime - alarmHelper.getAlertOffsetMillis(scheduleVo.alertTime))) {
				schedules.remove(i);
				// stay on this index, the next element has moved into it
				i--;
			}
		}
	}

	/**
	 * Synchronized so events update alertedSchedules one at a time.
	 */
	public synchronized void onAlarmEvent(AlarmScheduleVo event) {

		ScheduleVo scheduleVo = event.schedule;
		// With no schedule in the event, or after a failed load, local state cannot be trusted, so
		// the full list is requested again.
		if (scheduleVo == null || requestFailed) {
			loadSchedules();
			return;
		}

		if (scheduleVo.scheduleTime < dateRange.getStartTime() || scheduleVo.scheduleTime > dateRange.getEndTime()) {
			// Outside the window, a tracked schedule with a non-positive time, or one updated out of
			// the window, has its alarm cancelled. Other out-of-window events are ignored.
			if ((scheduleVo.scheduleTime <= 0 || event.type == ScheduleAlarmType.TYPE_UPDATE)
					&& alertedSchedules.contains(scheduleVo)) {
				alarmHelper.cancelScheduleAlarm(appContext, scheduleVo.id);
				alertedSchedules.remove(scheduleVo);
			}

			return;
		}

		// For a schedule with a non-zero alertType, only an update of a tracked schedule has an
		// effect: its alarm is cancelled.
		if (scheduleVo.alertType != 0) {
			if (alertedSchedules.contains(scheduleVo)) {
				switch (event.type) {
					case ScheduleAlarmType.TYPE_UPDATE:
						alarmHelper.cancelScheduleAlarm(appContext, scheduleVo.id);
						alertedSchedules.remove(scheduleVo);
						break;
					default:
						break;
				}
			}

			return;
		}

		if (event.type == ScheduleAlarmType.TYPE_ADD) {
			// An added schedule gets no alarm if it has no alert time or its alert moment has
			// passed.
			if (scheduleVo.alertTime == 0 || DateUtils.isBeforeNow(
					scheduleVo.scheduleTime - alarmHelper.getAlertOffsetMillis(scheduleVo.alertTime))) {
				return;
			}

			alarmHelper.setScheduleAlarm(appContext, scheduleVo);
			// Removing before adding keeps a single entry for the schedule and moves it to the
			// end.
			if (alertedSchedules.contains(scheduleVo)) {
				alertedSchedules.remove(scheduleVo);
			}

			alertedSchedules.add(scheduleVo);

			return;
		}

		// A remove or update for a schedule that is not tracked leads to a full reload.
		if (!alertedSchedules.contains(scheduleVo)) {
			loadSchedules();
			return;
		}

		switch (event.type) {
			case ScheduleAlarmType.TYPE_REMOVE:
				alarmHelper.cancelScheduleAlarm(appContext, scheduleVo.id);
				alertedSchedules.remove(scheduleVo);
				break;
			case ScheduleAlarmType.TYPE_UPDATE:
				// An update that leaves no alert, or an alert moment in the past, cancels the
				// alarm; otherwise the alarm is set again from the updated schedule.
				if (scheduleVo.alertTime == 0 || DateUtils.isBeforeNow(
						scheduleVo.scheduleTime - alarmHelper.getAlertOffsetMillis(scheduleVo.alertTime))) {
					alarmHelper.cancelScheduleAlarm(appContext, scheduleVo.id);
					alertedSchedules.remove(scheduleVo);
					return;
				}

				alarmHelper.setScheduleAlarm(appContext, scheduleVo);

				break;
			default:
				break;
		}
	}
}
