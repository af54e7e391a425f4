/*
 * Stores a pedometer user's sex, height in centimetres, weight in kilograms and daily step goal,
 * with bounds and defaults as constants. The constructor and setters store values as given and
 * apply no bounds.
 */
package com.belrebex.framework.vo.pedometer;

import java.io.Serializable;

/**
 * 用户资料
 *
 */
public class PedometerProfile implements Serializable{
	/**
	 * Height range in centimetres, from 60 to 230.
	 */
	public static final int max_height = 230;
	public static final int min_height = 60;
	public static final int default_height = 160;


	/**
	 * Weight range in kilograms, from 25 to 205.
	 */
	public static final int max_weight = 205;
	public static final int min_weight = 25;
	public static final int default_weight= 45;

	/**
	 * Default daily step goal, with 20000 as the upper bound.
	 */
	public static final int default_goal = 8000;


	public static final int max_goal = 20000;
	//是否是男性

    public boolean isMan;
	//配置目标步数

	public int goal = default_goal ;
	//用户身高配置 ,多少厘米,默认160cm;
    public int height = default_height;
    
	//用户体重配置, 多少公斤, 默认45kg
    public int weight = default_weight;



	/**
	 * The goal is not a parameter, so it stays at default_goal, 8000, until setGoal is called.
	 */
	public PedometerProfile(boolean man, int height, int weight){
		this.isMan = man;
		this.height = height;
		this.weight = weight;
	}

	public static PedometerProfile createDefaultProfile(){
		//默认就是女生
		return new PedometerProfile(false, default_height, default_weight);
	}

	public boolean isMan(){
		return this.isMan;
	}

	public void setIsMan(boolean man){
		this.isMan = man;
	}


	public int getHeight(){
		return this.height;
	}

	public void setHeight(int height){
		this.height = height;
	}

	public int getWeight(){
		return this.weight;
	}



	public void setWeight(int weight){
		this.weight = weight;
	}

	public int getGoal(){
		return this.goal;
	}

	public void setGoal(int goal){
		this.goal = goal;
	}



}
