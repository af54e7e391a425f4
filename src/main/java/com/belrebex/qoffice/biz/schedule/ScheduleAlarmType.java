/*
 * Integer codes for the kind of change an alarm event reports.
 */
package com.belrebex.qoffice.biz.schedule;

public class ScheduleAlarmType{
	public static final int TYPE_ADD = 1;
	public static final int TYPE_REMOVE = 2;
	public static final int TYPE_UPDATE = 3;
}
