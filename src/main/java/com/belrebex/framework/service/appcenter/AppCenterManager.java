/*
 * Keeps the user's app-center apps in memory, loading them from the local database and then
 * reconciling them with the server list. After most changes it posts an AppCenterEvent on the
 * EventBus so listeners can redraw. mCacheMap, keyed by app id, is the authoritative set, and
 * refresh rebuilds and sorts mAppList from it, so mAppList matches the map only after a refresh.
 * Red-dot badges come from the in-memory count map and from AppPrefs flags. Subscribe, unsubscribe
 * and user ordering are sent to the server or saved to the database, and recycle empties the
 * caches so the next syncAppList reloads from the database.
 */
package com.belrebex.framework.service.appcenter;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dragon.freeza.AppContext;
import com.dragon.freeza.util.AppPrefs;
import com.belrebex.framework.event.AppCenterEvent;
import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.appcenter.model.HWApp;
import com.belrebex.framework.service.appcenter.request.AddOrDelRequest;
import com.belrebex.framework.service.appcenter.request.AppCenterRequest;
import com.belrebex.framework.service.appcenter.request.GetHWAppsRequest;
import com.belrebex.framework.service.appcenter.request.GetSsoauthRequest;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.vo.appcenter.AppInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用中心
 */
public class AppCenterManager {

	public static final String app_yc = "1";
	// 多功能服务
	public static final String app_multi = "2";
	// 浙江移动邮箱
	public static final String app_mail_zhejiang = "3";
	// 签到
	public static final String app_qiandao = "4";
	// 审批
	public static final String app_shenpi = "5";
	// 投票
	public static final String app_vote = "6";
	// 步行
	public static final String app_step = "7";
	// 名片
	public static final String app_card = "8";
	// 日程
	public static final String app_schedule = "schedule";
	// 笔记
	public static final String app_note = "note";
	// 话费充值
	public static final String app_chongzhi = "13";
	public static final String app_jd = "17088639";
	// 红包
	public static final String app_envelope = "15";
	// 任务
	public static final String app_task = "50551813";
	// 邮箱
	public static final String app_mail = "16";
	// 停车场
	public static final String app_smart_parking = "17";
	// 营销工具
	public static final String app_yingxiao = "18";

	// key 值
	public static final String KEY_NEW_APP = "new_app_";
	
	
	/**
	 * Apps keyed by app id; haveApp, getAppInfo(String), the dot checks and refresh all read this
	 * map.
	 */
	Map<String, AppInfo> mCacheMap = new HashMap<String, AppInfo>();

	/**
	 * Rebuilt from mCacheMap by refresh, so between a removal from the map and the next refresh it
	 * can still hold the removed entry.
	 */
	List<AppInfo>        mAppList = new ArrayList<AppInfo>();
	
	/**
	 * App id to 1 or 0 dot flag, filled by initMap for type-1 apps and by setAppDotVisibility.
	 */
	private Map<String, Integer> map = new HashMap<String, Integer>();
	
	public AppInfo getAppInfo(String appid){
		return mCacheMap.get(appid);
	}
	
	/**
	 * On first use (empty cache) it loads the database rows into the map, seeds dot flags and
	 * posts an event before any network call. With net true the server is always queried; with net
	 * false it is queried only when the database gave nothing, e.g. an empty table leaves the map
	 * empty, so the fetch runs.
	 */
	public void syncAppList(boolean net) {
		if (mCacheMap.size() == 0) {
			mAppList.clear();
			List<AppInfo> list = DatabaseManager.getInstance().getAppCenterManager().query();
			if (list != null && list.size() > 0) {
				for (AppInfo appinfo : list) {
					mCacheMap.put(appinfo.getAppId(), appinfo);
				}
				initMap(list);
				refresh(new AppCenterEvent());
			}
		}

		if (net) {
			getAppListFromNet();
		} else {
			if (mCacheMap.size() == 0) {
				getAppListFromNet();
			}
		}
	}
	
	public List<AppInfo> getAppInfo(){
		return mAppList;
	}

	private void getAppListFromNet() {
		AppContext.getInstance().addRequest(new AppCenterRequest(new Response.Listener<List<AppInfo>>() {
			@Override
			public void onResponse(List<AppInfo> response) {
				
				if (response != null && response.size() > 0) {
					List<AppInfo> tmp = new ArrayList<AppInfo>();
					for (AppInfo appInfo : response) {
						// Apps without an id are keyed by their app code, the same fallback
						// addOrDel uses, so cache keys stay consistent.
						if(TextUtils.isEmpty(appInfo.getAppId())){
							appInfo.setAppId(appInfo.getAppCode());
						}
						// 营销工具只对浙江移动用户显示
						if(app_yingxiao.equals(appInfo.getAppId()) && !AccountManager.getInstance().isZjMobile())
							continue;
						
						// Known apps are updated in place via setFromNet, keeping existing
						// instances; unknown ones are appended to both the list and the map.
						AppInfo info = mCacheMap.get(appInfo.getAppId());
						if(info != null){
							info.setFromNet(appInfo);
							tmp.add(info);
						}else{
							mAppList.add(appInfo);
							tmp.add(appInfo);
							mCacheMap.put(appInfo.getAppId(), appInfo);
						}
					}
					
					// Any cached app missing from this response is dropped from the map; mAppList
					// still holds it until the refresh below rebuilds the list.
					for(AppInfo appInfo : mAppList){
						boolean have = false;
						for(AppInfo appInfo1 : tmp){
							if(appInfo.getAppId().equals(appInfo1.getAppId())){
								have = true;
								break;
							}
						}
						if(!have){
							mCacheMap.remove(appInfo.getAppId());
						}
					}
					
					// Sequence follows the current list position, existing apps first and new ones
					// appended, e.g. cache [A,B] and response [B,C] give A=0, B=1, C=2, with A
					// then removed from the map and only [B,C] saved.
					for (int i = 0; i < mAppList.size(); i++) {
						mAppList.get(i).setSequence(i);
					}
					DatabaseManager.getInstance().getAppCenterManager().refresh(tmp, true);
				}
				// Runs even for a null or empty response, which leaves the cache unchanged but
				// still notifies listeners.
				refresh(new AppCenterEvent());
				ServiceManager.getInstance().getPedometerManager().createAlarmManager();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On failure, listeners are re-notified with the cached list.
				refresh(new AppCenterEvent());
			}
		}));
	}

	/**
	 * Clearing first keeps the rebuilt list free of duplicates; order comes from AppInfo's natural
	 * ordering.
	 */
	final void refresh(AppCenterEvent msg) {
		mAppList.clear();
		for (AppInfo value : mCacheMap.values()) {
			mAppList.add(value);
		}
		Collections.sort(mAppList);
		EventBus.getDefault().post(msg);
	}

	/**
	 * 获取跳转至第三方系统链接
	 * 
	 * @param callback
	 * @param code
	 * @param ecid
	 */
	public void getSsoAuth(final ApiCallback<String> callback, String code, String ecid) {
		AppContext.getInstance().addRequest(new GetSsoauthRequest(new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				callback.onDataReceived(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Status 0 stands for an error that carries no HTTP response.
				callback.onException(error.networkResponse == null ? 0 : error.networkResponse.statusCode, error.getMessage());
			}
		}, code, ecid));
	}
	
	
	public boolean haveApp(String appId){
		return mCacheMap.containsKey(appId);
	}

	/**
	 * appId对应的界面是否显示小红点
	 * 
	 * @param appId
	 * @return
	 */
	public boolean isShowAppDot(String appId) {
		// Unknown ids and an empty map both give false; any nonzero count shows a dot.
		if (map.size() != 0) {
			if (map.get(appId) != null) {
				return map.get(appId) != 0;
			}
		}

		return false;
	}

	/**
	 * 是否为新功能,是否显示新功能的小红点
	 */
	public boolean isShowAppNew(String appId) {
		AppInfo appInfo = getAppInfo(appId);
		if (appInfo != null) { // appInfo不一定不为null
			if (appInfo.isNew()) {
				// Defaults to true, so a new app shows its badge until clickAppNew stores false
				// for it.
				return AppPrefs.getInstance().getBoolean(KEY_NEW_APP + appId, true);
			}
		}
		return false;
	}

	/**
	 * 点击tab栏对应 的item消去小红点
	 */
	public void clickAppNew(String appId) {
		if (isShowAppNew(appId)) { // 获取上一次的状态
			AppPrefs.getInstance().putBoolean(KEY_NEW_APP + appId, false);
		}
	}
	
	/**
	 * Only ids still in the cache count, and the method returns as soon as the running sum is
	 * positive, e.g. {5:0, 6:1} returns true at app 6; otherwise it falls back to the new-app
	 * flags.
	 */
	public  boolean tabHaveAppDot() {
		
		boolean haveDot = false;
		
		
		if(map.size() != 0){
			
			int count = 0;
			
			for(String app_id : map.keySet()){
				if(haveApp(app_id)){
					count = map.get(app_id) + count;
					if(count > 0)
						return true;
				}
			}
		}
		
		for(String appId : mCacheMap.keySet()){
			if(isShowAppNew(appId)){
				haveDot = true;
				break;
			}
		}
		
		return haveDot;
	}
	
	/**
	 * 设置应用的Dot显示
	 * 
	 * @param appId
	 * @param visibility
	 */
	public void setAppDotVisibility(String appId,boolean visibility){
		// Only vote, yc and envelope flags are persisted; other ids live only in the map and are
		// lost on recycle. The event is posted in every case.
		if(appId.equals(AppCenterManager.app_vote)){
			AppPrefs.getInstance().putBoolean("have_new_vote", visibility);
		}else if(appId.equals(AppCenterManager.app_yc)){
			AppPrefs.getInstance().putBoolean("have_new_disk_share", visibility);
		}else if(appId.equals(AppCenterManager.app_envelope)){
			AppPrefs.getInstance().putBoolean("have_new_envelope", visibility);
		}
		map.put(appId,visibility ? 1 : 0);
		AppCenterEvent msg = new AppCenterEvent();
		EventBus.getDefault().post(msg);
	}
	
	/**
	 * 获取应用的Dot状态
	 * 
	 * @param appId
	 * @return
	 */
	private boolean isVisibility(String appId){
		// Ids other than the three persisted ones always read as false.
		boolean value = false;
		if(appId.equals(AppCenterManager.app_vote)){
			value = AppPrefs.getInstance().getBoolean("have_new_vote", false);
		}else if(appId.equals(AppCenterManager.app_yc)){
			value = AppPrefs.getInstance().getBoolean("have_new_disk_share", false);
		}else if(appId.equals(AppCenterManager.app_envelope)){
			value = AppPrefs.getInstance().getBoolean("have_new_envelope", false);
		}
		return value;
	}
	
	/**
	 * Only type-1 apps get a dot entry. Because this posts its own event, the first load in
	 * syncAppList sends two events.
	 */
	private void initMap(List<AppInfo> list) {
		
		for (int i= 0; i <list.size(); i++) {
			if(list.get(i).getType()==1){
				map.put(list.get(i).getAppId(), isVisibility(list.get(i).getAppId()) ? 1 : 0);
			}
		}
		AppCenterEvent msg = new AppCenterEvent();
		EventBus.getDefault().post(msg);
	}

	/**
	 * 获取轻应用平台上的轻应用列表
	 */
	public void getHWApps(final ApiCallback<HWApp> callback) {
		AppContext.getInstance()
				.addRequest(new GetHWAppsRequest(new Response.Listener<HWApp>() {
							@Override
							public void onResponse(HWApp response) {
                                if(callback != null)
								    callback.onDataReceived(response);
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
                                if(callback != null)
								    callback.onException(error.networkResponse == null ? 0 : error.networkResponse.statusCode, error.getMessage());
							}
						}));

	}

	/**
	 * 应用添加删除接口
	 */
	public void addOrDel(final AppInfo info, final boolean subscibe, final ApiCallback<Void> callback) {
		// The id is filled from the app code before the request, so the request and the cache key
		// agree.
		if(TextUtils.isEmpty(info.getAppId())){
			info.setAppId(info.getAppCode());
		}
		AppContext.getInstance().addRequest(new AddOrDelRequest(info.getAppId(), subscibe, info.getEcid(), new Response.Listener<Void>() {
			@Override
			public void onResponse(Void response) {
				if (subscibe ) {
					AppInfo appinfo = info;
					// indexOf depends on AppInfo equality and keeps the app from being added
					// twice.
					if (mAppList.indexOf(appinfo) == -1) {
						mAppList.add(appinfo);
						mCacheMap.put(appinfo.getAppId(), appinfo);
					}
				} else {
					mAppList.remove(info);
					mCacheMap.remove(info.getAppId());
				}
				// Rebuilds the list from the map, so the list edits above are mainly for the
				// duplicate check.
				refresh(new AppCenterEvent());
                if(callback != null)
				    callback.onDataReceived(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
                if(callback != null)
				    callback.onException(error.networkResponse == null ? 0 : error.networkResponse.statusCode, error.getMessage());
			}
		}));

	}

	/**
	 * 网盘小红点:标志:是否显示网盘小红点
	 * 
	 * @return
	 */
	public boolean isShowAppDotForDiskTab() {
		boolean value =  AppPrefs.getInstance().getBoolean("have_new_disk_share_tab",false);
		return value;
	}

	/**
	 * 网盘文件夹下面的文件是否有小红点
	 * 
	 * @param fileId
	 * @return
	 */
	public boolean fileHaveDot(String fileId) {
		boolean value =  AppPrefs.getInstance().getBoolean("have_new_disk_share_file"+fileId,false);
		return value;
	}
	/**
	 * 设置网盘里面的文件夹的小红点,标志
	 */
	public void setFileHaveDot(String fileId,boolean value) {
		// False removes the key rather than storing false; fileHaveDot reads a missing key as
		// false, so both give the same answer.
		if(!value){
			AppPrefs.getInstance().edit().remove("have_new_disk_share_file"+fileId).commit();
		}else{
		AppPrefs.getInstance().putBoolean("have_new_disk_share_file"+fileId,value);
		}
	}	

	/**
	 * A position in selectIdList becomes that app's sequence, and each id must be in the cache.
	 * mAppList is saved without re-sorting or posting an event.
	 */
	public void sequece(List<String> selectIdList) {

		int count = selectIdList.size();
		for (int i = 0; i < count; i++) {
			String container = selectIdList.get(i);
			AppInfo appInfo = mCacheMap.get(container);
			appInfo.setSequence(i);
		}

		DatabaseManager.getInstance().getAppCenterManager().refresh(mAppList, false);
	}

	/**
	 * mAppList is left as is, but the empty map makes the next syncAppList clear it and reload
	 * from the database.
	 */
	public void recycle() {
		mCacheMap.clear();
		map.clear();
	}

}
