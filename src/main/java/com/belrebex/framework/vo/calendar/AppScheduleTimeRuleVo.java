/*
 * Read-only holder: nothing here sets type or time, so callers read type first to decide whether
 * time is one date-time or a '|'-joined list.
 */
package com.belrebex.framework.vo.calendar;

/**
 * The time rule of an app schedule, the JSON in AppScheduleVo.scheduleTimeRule: type 0 once
 * (time is one date-time), 1 daily, 2 and 4 weekly, 3 monthly (time holds "key-HHmmss" pairs
 * joined by '|', see ScheduleUtils.getScheduleTimes).
 */
public class AppScheduleTimeRuleVo {

	private int type;
	private String time;

	public int getType() {
		return type;
	}

	public String getTime() {
		return time;
	}
}
