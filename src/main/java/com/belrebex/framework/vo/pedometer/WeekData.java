/*
 * Plain holder with two public fields, set directly by whoever builds the chart.
 */
package com.belrebex.framework.vo.pedometer;

/**
 * One day's bar of the week charts: the day's label and its step count.
 */
public class WeekData {
    public String weekName;
    public int stepCount;
}
