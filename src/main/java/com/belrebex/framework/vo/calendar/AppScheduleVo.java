/*
 * Represents an app schedule entry built either from a protocol AppScheduleInfo or from a stored
 * DbAppSchedule row. The protocol's desc JSON supplies content, creator and createTime, while the
 * row's aid column holds the id. convertToDb writes the same nine fields back into a new row, and
 * inCalendarPeriod tests the entry against a time window.
 */
package com.belrebex.framework.vo.calendar;

import com.belrebex.framework.database.generator.DbAppSchedule;
import com.belrebex.protocol.appschedule.AppScheduleInfo;
import com.belrebex.qoffice.util.CommonUtils;

/**
 * app日程内容
 * 
 */
public class AppScheduleVo {
	// 应用类型
	public String	appType;
	// 应用事件Id
	public long	id;
	// 内容
	public String	content;
	// 创建人
	public String	creator;
	// 创建时间
	public long	createTime;
	// action
	public String	action;
	// 时间规则
	public String	scheduleTimeRule;
	// 开始时间
	public long	startTime;
	// 结束时间
	public long	endTime;

	public AppScheduleVo(AppScheduleInfo task) {
		this.id = task.getId();
		this.appType = task.getAppType();
		// When fromJson2 returns null, content and creator stay null and createTime stays 0.
		parseDesc(task.getDesc());
		this.action = task.getAction();
		this.scheduleTimeRule = task.getScheduleTimeRule();
		this.startTime = task.getStartTime();
		this.endTime = task.getEndTime();
	}

	public AppScheduleVo(DbAppSchedule schedule) {
		this.id = schedule.getAid();
		this.appType = schedule.getAppType();
		this.content = schedule.getContent();
		this.creator = schedule.getCreator();
		this.createTime = schedule.getCreateTime();
		this.action = schedule.getAction();
		this.scheduleTimeRule = schedule.getScheduleTimeRule();
		this.startTime = schedule.getStartTime();
		this.endTime = schedule.getEndTime();
	}

	private void parseDesc(String desc) {
		AppScheduleDescVo vo = CommonUtils.fromJson2(desc, AppScheduleDescVo.class);
		if (vo != null) {
			this.content = vo.content;
			this.creator = vo.creator;
			this.createTime = vo.createTime;
		}
	}

	public DbAppSchedule convertToDb() {
		DbAppSchedule schedule = new DbAppSchedule();
		schedule.setAid(this.id);
		schedule.setAppType(this.appType);
		schedule.setContent(this.content);
		schedule.setCreator(this.creator);
		schedule.setCreateTime(this.createTime);
		schedule.setAction(this.action);
		schedule.setScheduleTimeRule(this.scheduleTimeRule);
		schedule.setStartTime(this.startTime);
		schedule.setEndTime(this.endTime);
		return schedule;
	}

	/**
	 * 是否在日历时间内有效
	 */
	public boolean inCalendarPeriod(long startTime, long endTime) {
		long start = this.startTime;
		long end = this.endTime;
		// Closed-interval overlap: an entry from 10 to 20 matches a window from 20 to 30 because
		// 20 >= 20 and 10 <= 30, but it does not match a window from 21 to 30.
		return (end >= startTime && start <= endTime);
	}
}
