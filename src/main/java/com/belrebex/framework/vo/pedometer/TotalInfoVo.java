/*
 * Holds one pedometer total for display: the raw value in originData, the rounded string in
 * showData and its unit label, as filled by TotalInfo.
 */
package com.belrebex.framework.vo.pedometer;

public class TotalInfoVo {

	private double originData;
	
	private String showData;
	
	private String unit;

	public double getOriginData() {
		return originData;
	}

	public void setOriginData(double originData) {
		this.originData = originData;
	}

	public String getShowData() {
		return showData;
	}

	public void setShowData(String showData) {
		this.showData = showData;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
	
	
}
