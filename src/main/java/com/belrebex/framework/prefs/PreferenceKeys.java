/*
 * String keys for the app's stored settings and cached state, grouped by feature: call records,
 * step counting, home menu, contacts sync and sorting, push registration, logging, organisation
 * and version data, upgrade notices, pedometer state and screen settings. Every member is a public
 * static final String, so it is a compile-time constant copied into each class that reads it;
 * changing a value means recompiling those readers. The string value, not the field name, is the
 * key text, so a field can be renamed freely while changing its value points at a different entry.
 */
package com.belrebex.framework.prefs;

public class PreferenceKeys {
	//个人-设置
	public static final String phoneRecordNew = "phone_record_new";//记录上次拨打电话信息 新
	/**
	 * A distinct key from phoneRecordNew, so the two can hold different entries at the same time.
	 */
	public static final String phoneRecordOld = "phone_record_old";//记录上次拨打电话信息 旧
	//计步-设置
	public static final String stepSensorIsNotify = "step_sensor_is_notify";//步数通知开关
	public static final String stepSensorType = "step_sensor_type";//选择计步传感器
	public static final String stepDayStart = "step_day_start";//保存当天开始时的步数
	public static final String stepCountLashTime = "step_count_lash_time";//保存最后一次计步时间
	public static final String stepUploadTime = "step_upload_time";//保存步数上传时间
	public static final String stepTotalInfo = "step_total_info";//保存用户总的步数
	//首页设置
	public static final String mainTopMenuIsExpand = "main_top_menu_is_expand";//首页顶部菜单展开 true 是 false 否
	//通讯录设置
	public static final String wifiSyncContacts = "wifisynccontacts";//通讯录wifi下同步开关
	//小米推送
	public static final String xiaoMiPushRegId = "xiao_mi_push_regid";//报存小米推送regId
	//更多设置
    public static final String logSwitch="log_switch";//打开日志开关
	// 组织架构版本号
	public final static String orgVersion = "orgversion";
	public static final String frequentVersionNew = "frequentversion_new";
	public static final String contactsSort = "contactssort";//通讯录排序规则
	public static final String serviceVersion = "serviceversion";
	//通讯录第一次同步数据
	public static final String firstAsyncSuccess = "firstasyncsuccess";
	//自动同步通讯录
	public static final String autoSyncContacts = "autosynccontacts";
	//版本升级信息
	public final static String versionUpgradeInfo = "versionupgradeinfo";
	// 关闭升级提示
	public final static String closeUpgradeOnVersion = "closeUpgradeOnVersion";
	//应用信息
	public static final String appListInfo = "applistinfo";
	//上次保存过的拨号版本号码
	public static final String openPhoneVersion = "openphoneversion";
	// 计步
	public static final String pedometerProfile = "pedometerprofile";
	// 暂停计步
	public static final String pedometerPause = "pedometerpause";
	// 增量计步
	public static final String pedometerIncStep = "pedometerincstep";
	// 计步数据
	public static final String pedometerOrgId = "pedometerorgid";
	public static final String pedometerDeptId = "pedometerdeptid";
	public static final String cdirectVersionMap = "cdirectversionmap";
	public static final String virtualCodeMap = "virtualcodemap";

	public static final String orgUserVersion = "orguserversion";
	public static final String orgActiveVerMap="orgactivevermap";
	public static final String latestOrgVerMap="latestorgvermap";
	public static final String myOrgInfo = "myorginfo";
	public static final String myFreqDepart = "myfreqdepart";

	/**
	 * Unlike most keys above, these values keep camel case; string comparison is case-sensitive,
	 * so the exact spelling and casing form the key.
	 */
	public static final String isAlwaysBright = "isAlwaysBright";

	public static final String screenTimeOut = "screenTimeOut";
	public static final String screenBrightModel = "screenBrightModel";
	public static final String brightValue = "brightValue";
	public static final String indexFinishFlag = "indextFinishFlag";

}
