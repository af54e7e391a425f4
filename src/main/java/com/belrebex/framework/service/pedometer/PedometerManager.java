package com.belrebex.framework.service.pedometer;

import android.content.Context;

import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.vo.pedometer.PedometerItem;
import com.belrebex.framework.vo.pedometer.PedometerProfile;
import com.belrebex.framework.vo.pedometer.WeekData;
import com.belrebex.protocol.AboutInfo;
import com.belrebex.protocol.QueryRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 计步器接口
 * 
 */
public interface PedometerManager {

	/**
	 * 创建定时器
	 */
	 void createAlarmManager();
	
	 /**
	  * 计算步数
	  * 
	  * @param callback
	  */
	 void processStepCount(ApiCallback<Integer> callback) ;
	
	 /**
	  * 记录用户个人信息
	  * 
	  * @param profile
	  */
	void psnInfo(PedometerProfile profile);
	 
	 /**
	  * 上传设备步数
	  * 
	  * @param todaystep
	  * @param time
	  */
	void uploadStepByDay(int todaystep, long time);
	
	
	/**
	 * 获取七天数据
	 * 
	 * @param callback
	 */
	 void sevenDay(ApiCallback<List<WeekData>> callback) ;
	 
	 /**
	  * 刷新界面
	  * 
	  * @param callback
	  */
	 void refreshInfo(ApiCallback<Integer> callback) ;
	
	 /**
	  * 上传增量
	  * 
	  * @param delta
	  * @param time
	  */
	void uploadIncr(int delta, int time);
	 
	/**
	 * 排行榜
	 * 
	 * @param queryRequest
	 * @param callback
	 */
	 void getLeaderboard(QueryRequest queryRequest,
			ApiCallback<List<PedometerItem>> callback) ;



	/**
	 * 个人信息
	 * 
	 * @param callback
	 * @param uid
	 */
	 void getAboutInfo(ApiCallback<AboutInfo> callback, long uid);
	
	 /**
	  * 获取最近的数据
	  * 
	  * @param callback
	  */
	 void getRecentData(ApiCallback<ArrayList<WeekData>> callback) ;

	 /**
	  * 获取存储的记录值
	  */
	 PedometerProfile getProfile();
	 
	 /**
	  * 获取个人信息
	  */
	 void getPsnInfo();

	 /**
	  * 检测计步器类型
	  * @param context
	  */
	 void decideDetectorType(Context context);

	 /**
	  * 获取计步器当前值
	  * @param callback
	  */
	 void getStepByDetector(ApiCallback<Integer> callback);

	/**
	 * 检查计步传感器
	 * @param context
	 */
	void checkStepSensor(Context context);
}
