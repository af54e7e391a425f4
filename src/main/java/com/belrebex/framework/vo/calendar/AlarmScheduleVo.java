/*
 * Pairs a ScheduleVo with an int type so both travel together as one value.
 */
package com.belrebex.framework.vo.calendar;

public class AlarmScheduleVo {
	public ScheduleVo	schedule;
	public int			type;

	public AlarmScheduleVo(ScheduleVo schedule, int type) {
		this.schedule = schedule;
		this.type = type;
	}
}
