/*
 * Target of AppScheduleVo.parseDesc's JSON parse; its package-private fields are read there
 * directly.
 */
package com.belrebex.framework.vo.calendar;

/**
 * app日程描述
 * 
 */
public class AppScheduleDescVo {

	String	content;
	String	creator;
	long createTime;
}
