/*
 * Holds cumulative pedometer totals of days and steps. It turns the step total into a calorie
 * figure and a distance figure ready for display, each through PedometerCalculator using the
 * caller's body data, and returns each as a TotalInfoVo with a raw value, a one-decimal string and
 * a unit label.
 */
package com.belrebex.framework.vo.pedometer;

import com.belrebex.qoffice.biz.pedometer.PedometerCalculator;

import java.math.BigDecimal;

public class TotalInfo {

	private int totalDay;
	private long totalStep;
	
	public int getTotalDay() {
		return totalDay;
	}
	public void setTotalDay(int totalDay) {
		this.totalDay = totalDay;
	}
	public long getTotalStep() {
		return totalStep;
	}
	public void setTotalStep(long step) {
		this.totalStep = step;
	}
	/**
	 * 获取消耗的热量
	 * @param weight 体重
	 * @return TotalInfoVo
	 */
	public TotalInfoVo getTotalCal(int weight, int height, boolean isMan){
		TotalInfoVo vo = new TotalInfoVo();
        double cal = PedometerCalculator.calculateEnergy(weight, height, totalStep, isMan);
        vo.setOriginData(cal);
        vo.setUnit("千卡");
        // Large values are scaled by 10000 and labelled 万千卡; for example, 12345 becomes 1.2345,
        // shown as "1.2".
        if(cal >= 10000){
			cal = cal / 10000;
			vo.setUnit("万千卡");
        }
        // originData keeps the unscaled value. Only the display string is rounded half-up to one
        // decimal, so 1234.56 shows as "1234.6".
        vo.setShowData(new BigDecimal(cal).setScale(1,BigDecimal.ROUND_HALF_UP).toString());
		return vo;
	}
	/**
	 * 总里程数
	 * @param height 身高
	 * @return TotalInfoVo
	 */
	public TotalInfoVo getTotalDistance(int height, boolean isMan){
		TotalInfoVo vo = new TotalInfoVo();
		// The calculator's result is treated as metres.
		double distance = PedometerCalculator.distanceMeters(height, totalStep, isMan);
        vo.setOriginData(distance);
        vo.setUnit("公里");
        // At 1000 or more the value is divided by 1000 and the unit switches to the second label;
        // for example, 1500 is shown as "1.5".
        if(distance >= 1000){
			distance = distance / 1000;
			vo.setUnit("千公里");
        }
        vo.setShowData(new BigDecimal(distance).setScale(1,BigDecimal.ROUND_HALF_UP).toString());
		return vo;
	}
	

}
