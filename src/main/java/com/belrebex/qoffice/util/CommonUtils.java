/*
 * Static helpers for an Android client, covering measurement, keyboard control, JSON via Gson, URL
 * credential parameters, network and call checks, search-hit highlighting, message summaries, SMS
 * composition, device identity, contact-selection rules, QR rendering, media-store insertion and
 * app-center routing. The class holds no state of its own; shared state lives in AppPrefs (global
 * and per-user stores) and in singletons such as AccountManager, ServiceManager and the
 * application instance. The contact-selection helpers all branch on the same three type
 * predicates, so a new selection type must be added to those predicates to take effect everywhere.
 * saveImageToGallery writes a file and then relies on insertImageToMediaStore's non-null result as
 * its success test, while openAppCenterItem resolves an app id through the app-center manager and
 * chooses a native screen, web page or external app from its type and source.
 */
package com.belrebex.qoffice.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dragon.freeza.BaseApplication;
import com.dragon.freeza.util.AppPrefs;
import com.dragon.freeza.util.FileUtils;
import com.dragon.freeza.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.kepler.jd.login.KeplerApiManager;
import com.belrebex.protocol.im.group.ConversationMember;
import com.belrebex.protocol.login.LoginParams;
import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.file.DataClick;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.service.upgrade.FileDownloadUtils;
import com.belrebex.framework.vo.appcenter.AppInfo;
import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.framework.vo.im.DiskMessageVo;
import com.belrebex.framework.vo.openaccount.AccountMenu;
import com.belrebex.mail.activity.setup.LoginForMailActivity;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.qoffice.biz.appcenter.NativeWebActivity;
import com.belrebex.qoffice.biz.appcenter.SubscribeActivity;
import com.belrebex.qoffice.biz.clouddisk.ChoiceopenFileAppActivity;
import com.belrebex.qoffice.biz.clouddisk.DiskHomeActivity;
import com.belrebex.qoffice.biz.clouddisk.DownloadActivity;
import com.belrebex.qoffice.biz.clouddisk.util.FileSizeUtil;
import com.belrebex.qoffice.biz.common.CommonWebViewActivity;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.note.AddNewNoteActivity;
import com.belrebex.qoffice.biz.pedometer.PedometerMainActivity;
import com.belrebex.qoffice.biz.rolodex.RolodexMainActivity;
import com.belrebex.qoffice.biz.schedule.AddOrShowScheduleActivity;
import com.belrebex.qoffice.biz.task.TaskNavigator;
import com.belrebex.qoffice.biz.umeet.GroupPhoneCallActivity;
import com.belrebex.qoffice.biz.umeet.GroupPhoneRecordsActivity;
import com.belrebex.qoffice.biz.vote.ActVoteCenter;
import com.belrebex.qoffice.widget.AvatarImageView;
import com.belrebex.qoffice.widget.dialog.FuncIntroDialogV2;
import com.belrebex.uban.AppConfig;
import com.belrebex.uban.R;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 公用的函数
 */
public class CommonUtils
{
	/**
	 * 将长度单位由dp转为像素数
	 */
	public static int dpToPx(Context context,float dpValue )
	{
		// Density is the dp-to-pixel factor; adding 0.5f before the int cast rounds to the nearest
		// pixel, e.g. 10dp at density 2.75 gives 27.5 + 0.5 = 28.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static int dipToPixels(Context context,int dip) {
		float value = dip;
		// applyDimension returns a float that the cast truncates, so 10dp at density 2.75 gives 27
		// here but 28 from dpToPx; the two helpers can differ by one pixel.
		int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
		return size;
	}
	
	  public static int getScreenHeight(Activity activity) {
	  	// Fills fresh metrics from the activity's default display, so the result is in pixels and
	  	// follows the current orientation.
	  	DisplayMetrics dm = new DisplayMetrics();
	  	Display dis = activity.getWindowManager().getDefaultDisplay();
	  	dis.getMetrics(dm);
	  	return dm.heightPixels;
	  }
	     
	  public static int getScreenWidth(Activity activity) {
	  	DisplayMetrics dm = new DisplayMetrics();
	  	Display dis = activity.getWindowManager().getDefaultDisplay();
	  	dis.getMetrics(dm);
	  	return dm.widthPixels;
	  }
	public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform's own dimen resource by name; getIdentifier returns 0 when no such
        // resource exists, so the method then returns 0 rather than throwing.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

	/**
	 * 隐藏指定控件绑定的键盘
	 */
	public static void hideKeyboard(Context context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// Flag 0 hides the keyboard unconditionally for the window that owns the edit text; the
		// view must be attached, otherwise its window token is null.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	public static void showKeyboard(Context context, EditText edit) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Focus is requested first so the input method binds to this view; the forced toggle
		// afterwards makes the keyboard appear even when showSoftInput alone is ignored.
		edit.requestFocus();
		imm.showSoftInput(edit, InputMethodManager.SHOW_FORCED);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	/*
	 * 对象转json字符串
	 */
	public static String toJson2(Object object) {
		// Null maps to an empty string, not the JSON literal null, so callers can store the result
		// without a null check.
		return object == null ? "" : new Gson().toJson(object);
	}

	/*
	 * 解析JSon字符串
	 */
	public static <T> T fromJson2(String json, Class<T> clazz) {
		// Returns null for null or empty input and for malformed JSON (JsonSyntaxException is
		// swallowed), so callers must always check the result for null.
		T obj = null;
		if (!TextUtils.isEmpty(json)) {
			try {
				obj = new Gson().fromJson(json, clazz);
			} catch (JsonSyntaxException e) {

			}
		}
		return obj;
	}
	
	public static <T> T fromJsonWithType(String json, TypeToken<T> typeToken) {
	    T obj = null;
	    if (!TextUtils.isEmpty(json)) {
	        try {

	            // The TypeToken keeps the generic element type that a plain Class loses, e.g. new
	            // TypeToken<List<UserVo>>(){} yields UserVo elements instead of maps.
	            obj = new Gson().fromJson(json, typeToken.getType());
	        } catch (JsonSyntaxException e) {

	        }
	    }
	    return obj;
	}

	/**
	 * 判断是否所有字符均为数字
	 */
	public static boolean isAllDigits( String str )
	{
		// An empty string passes because the loop never runs; Character.isDigit also accepts
		// non-ASCII digits such as full-width ones.
		for (int i = str.length() - 1; i >= 0; --i)
		{
			if (!Character.isDigit(str.charAt(i)))
			{
				return false;
			}
		}
		return true;
	}


	/**
	 * Every character must be an ASCII letter or a CJK ideograph; the first other character
	 * (digit, space, punctuation) returns false, and an empty string returns true.
	 */
	public static boolean isLettersOrChinese(String str){
		boolean result = true;
		for(int i=0;i<str.length();i++){
			char ch = (char)str.charAt(i);
			boolean tmpResult = false;
			if(isLetter(ch)){
				tmpResult = true;
			}else if(isChineseChar(ch)){
				tmpResult = true;
			}
			if(tmpResult){
				result = true;
			}else{
				return false;
			}
		}
		return result;
	}

	public static boolean isLetter(char c){
		// Only the ASCII ranges A-Z and a-z count; accented Latin letters are rejected.
		return ((c < 'A' || c > 'Z') && ( c < 'a' || c > 'z' )) ? false : true;
	}
	/**
	 * 判断是否为中文字符
	 * @param c
	 * @return
	 */
	public static boolean isChineseChar(char c){
		boolean result = false;
		// Covers the basic CJK Unified Ideographs block U+4E00 to U+9FFF only; extension blocks
		// and CJK punctuation are not included.
		if(c >= 0x4E00 && c <= 0x9FFF){
			result = true;
		}
		return result;
	}
	/**
	 * 为url追加uid、token和时间戳参数
	 */
	public static String appendAuthParams(String url)
	{
		String newUrl = url;
		// 狗搜不增加此参数
		if(!url.contains("sogou.com") && !url.contains("qiniucdn.com")){
			StringBuilder uriBuilder = new StringBuilder(url);
			if (url.contains("?"))
			{
				uriBuilder.append("&");
			}
			else
			{
				uriBuilder.append("?");
			}

			AccountManager accountManager = AccountManager.getInstance();
			// When the url already carries uid=, nothing replaces it, so the separator is followed
			// directly by &token=.
			uriBuilder.append(url.contains("uid=") ? "" : ("uid=" + accountManager.getUserId()))
					.append("&token=").append(accountManager.getHttpToken()).append("&ts=").append(accountManager.getTimeStamp());
			newUrl = uriBuilder.toString();
		}
		return newUrl;
	}
	
	public static String appendThumbParam(String url){
		String newUrl = url;
		// 狗搜不增加此参数
		if(!url.contains("sogou.com") && !url.contains("qiniucdn.com")){
			// Wraps appendAuthParams, so uid, token and ts come before isThumb=1; the repeated
			// host check means excluded hosts get neither.
			StringBuilder uriBuilder = new StringBuilder(appendAuthParams(newUrl));
			uriBuilder.append("&isThumb=").append("1");
			newUrl = uriBuilder.toString();
		}
		return newUrl;
	}
	/**
	 * 判断当前网络是否可用
	 * 
	 * @return
	 */
	public static boolean isNetworkAvailable()
	{
		// Uses the application instance, so it works without an Activity; a null active network
		// means no connection at all.
		ConnectivityManager cm = (ConnectivityManager) YbApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isAvailable())
		{
			return true;
		}
		return false;
	}

	/**
	 * 判断当前网络是否是wifi
	 * 
	 * @return
	 */
	public static boolean isWifiConnected()
	{
		ConnectivityManager cm = (ConnectivityManager) YbApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// Only an available network of type WIFI counts; mobile data and other transports return
		// false.
		if (networkInfo != null && networkInfo.isAvailable() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
		{
			return true;
		}
		return false;
	}

	public static boolean isInCall()
	{
		TelephonyManager tm = (TelephonyManager) YbApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
		// An active call (offhook) or a ringing phone counts as in-call; only the idle state
		// returns false.
		if (tm.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK || tm.getCallState() == TelephonyManager.CALL_STATE_RINGING)
		{
			return true;
		}
		return false;
	}
	/*
	 * 搜索文字高亮显示
	 */
	public static void highlightText(TextView textView, String str, String keyword) {
		// Collects the start index of each non-overlapping match, advancing past the whole
		// keyword, e.g. "aaaa" with keyword "aa" gives 0 and 2.
		List<Integer> pointList = new ArrayList<Integer>();
		int keywordLength = keyword.length();
		if (keywordLength == 0) {
			textView.setText(str);
			return;
		}
		int start = 0;
		while (start < str.length()) {
			int point = str.indexOf(keyword, start);
			if (point < 0) {
				break;
			} else {
				start = point + keywordLength;
				pointList.add(point);
			}
		}
		if (pointList.size() == 0) {
			textView.setText(str);
			return;
		}
		int color = YbApplication.getInstance().getResources().getColor(R.color.s_text_link_color);
		
		int cutlength = 0;
		// When the first match starts after index 18, the head is cut at dif and replaced by
		// "...", so every match index shifts by 3 - dif; e.g. first match 25 with keyword length 2
		// gives dif 9, and the match moves to 25 - 9 + 3 = 19.
		int dif = pointList.get(0) - 18 + keywordLength;
		if(pointList.get(0) > 18){
			
			cutlength = dif;
			str = "..."+str.substring(dif, str.length());
		}
		SpannableString ss = new SpannableString(str);
		int len = str.length();
		for (int i : pointList) {
			int end = i;
			if(cutlength > 0){
				
				end = end-cutlength+3;
			}
			// The span end is clamped to the text length so a keyword at the very end cannot
			// overrun the string.
			ss.setSpan(new ForegroundColorSpan(color), end, len<end+keywordLength?len:end + keywordLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		textView.setText(ss);
	}

	/*
	 * 搜索文字高亮显示
	 */
	public static void highlightTextWithColor(TextView textView, String str, String keyword, int color) {
		// Same search, cut and span logic as highlightText, but the caller supplies the highlight
		// color instead of the link color resource.
		List<Integer> pointList = new ArrayList<Integer>();
		int keywordLength = keyword.length();
		if (keywordLength == 0) {
			textView.setText(str);
			return;
		}
		int start = 0;
		while (start < str.length()) {
			int point = str.indexOf(keyword, start);
			if (point < 0) {
				break;
			} else {
				start = point + keywordLength;
				pointList.add(point);
			}
		}
		if (pointList.size() == 0) {
			textView.setText(str);
			return;
		}

		int cutlength = 0;
		int dif = pointList.get(0) - 18 + keywordLength;
		if(pointList.get(0) > 18){
			
			cutlength = dif;
			str = "..."+str.substring(dif, str.length());
		}
		SpannableString ss = new SpannableString(str);
		int len = str.length();
		for (int i : pointList) {
			int end = i;
			if(cutlength > 0){
				
				end = end-cutlength+3;
			}
			ss.setSpan(new ForegroundColorSpan(color), end, len<end+keywordLength?len:end + keywordLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		textView.setText(ss);
	}

	public static String getConversationSummary(int ct, String content){
    	// Codes in the first group keep the caller's content; listed codes are replaced by a
    	// localized placeholder; any other code gets the generic unknown string.
    	Resources res = BaseApplication.getInstance().getResources();
    	switch (ct) {
		case 1:
		case 8:
		case 9:
		case 11:
		case 15:
		case 18:
		case 19:
		case 22:
		case 14001:
			break;
		case 2:
			content = res.getString(R.string.conversation_image);
			break;
		case 3:
			content = res.getString(R.string.conversation_voice);
			break;
		case 4:
		case 12:
			content = res.getString(R.string.conversation_smile);
			break;
		case 5:
			content = res.getString(R.string.conversation_file);
			break;
		case 6:
			content = res.getString(R.string.conversation_vote);
			break;
		case 7:
			content = res.getString(R.string.conversation_card);
			break;
		case 10:
			content = res.getString(R.string.conversation_link);
			break;
		case 13:
			content = res.getString(R.string.conversation_bonus);
			break;
		case 16:
			content = res.getString(R.string.conversation_mail_title);
			break;
		case 17:
			content = res.getString(R.string.conversation_schedule_title);
			break;
		case 21:
			content = res.getString(R.string.conversation_openaccount);
			break;
		default:
			content = res.getString(R.string.conversation_unkown);
			break;
		}
    	return content;
    }
	
	public static String getPushSummary(int ct, String content){
		Resources res = BaseApplication.getInstance().getResources();
		// Parallel to getConversationSummary but with push strings; code 11 is not in this
		// pass-through group, so it falls to the default unknown string here.
		switch (ct) {
		case 1:
		case 8:
		case 9:
		case 15:
		case 18:
		case 19:
		case 22:
		case 14001:
			break;
		case 2:
			content = res.getString(R.string.push_image);
			break;
		case 3:
			content = res.getString(R.string.push_voice);
			break;
		case 4:
		case 12:
			content = res.getString(R.string.push_smile);
			break;
		case 5:
			content = res.getString(R.string.push_file);
			break;
		case 6:
			content = res.getString(R.string.push_vote);
			break;
		case 7:
			content = res.getString(R.string.push_card);
			break;
		case 10:
			content = res.getString(R.string.push_link);
			break;
		case 13:
			content = res.getString(R.string.push_bonus);
			break;
		case 16:
			content = res.getString(R.string.push_mail);
			break;
		case 17:
			content = res.getString(R.string.push_schedule);
			break;
		case 21:
			content = res.getString(R.string.push_openaccount);
			break;
		default:
			content = res.getString(R.string.push_unkown);
			break;
		}
		return content;
	}

	public static void saveImageToGallery(Context context, byte[] data)
	{
    	boolean success = false;
		// A null context returns without any toast, because the toasts below need a context.
		if (context == null)
		{
			return;
		}

		// A random UUID name keeps each save from overwriting an earlier image in the camera
		// folder.
		UUID randomUUID = UUID.randomUUID();
		String fileName = randomUUID.toString() + ".jpg";
		String saveDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera";

		File dir = new File(saveDir);
		// The folder is created on demand; only when it is missing and mkdirs fails does the
		// no-storage toast show.
		if (!dir.exists() && !dir.mkdirs())
		{
            ToastUtils.show(context, R.string.no_store_device);
			return;
		}

        // The write result is not read; whether the file exists afterwards, plus a non-null
        // media-store result, decides the success toast.
        FileUtils.writeBytes(data, saveDir, fileName);
		File file = new File(saveDir, fileName);
		if (file.exists())
		{
        	if(insertImageToMediaStore(context, saveDir, fileName) != null){
        		success = true;
        	}
		}
		
        if (success)
		{
            ToastUtils.show(context, R.string.save_image_success);
		}
        else
		{
            ToastUtils.show(context, R.string.save_image_fail);
		}
    }
	
	public static void sendSmsToUsers(Activity activity, List<UserVo> userVoList, String message)
	{
		StringBuilder users = new StringBuilder();
		int size = userVoList.size();
		for (int i = 0; i < size; i++)
		{
			UserVo userVo = userVoList.get(i);
			String mobile = userVo.mobile;
			// When the stored MessageKey is 0 and the contact has a virtual number, that number
			// replaces the real mobile.
			int messageKey = AppPrefs.getUserPrefs().getInt("MessageKey");
			if (messageKey == 0 && !TextUtils.isEmpty(userVo.virtualCellPhone))
			{
				mobile = userVo.virtualCellPhone;
			}
			if(!TextUtils.isEmpty(mobile)){
				users.append(mobile);
				// A comma is added after every number except the last index, so a last user
				// without a number leaves a trailing comma, which sendSms strips; e.g. [A:111,
				// B:empty] gives "111," then "111".
				if (i < size - 1){
					users.append(",");
				}
			}
		}
		sendSms(activity, users.toString(), message);
	}
	
	public static void sendSms(Activity activity, String users, String message)
	{
		String brand = android.os.Build.BRAND;
		String model = android.os.Build.MODEL;

		// Devices matched by isCompatibilityBrand receive semicolon-separated recipients; all
		// others keep commas.
		boolean needReplace = isCompatibilityBrand(model, brand);
		if (needReplace)
		{
			users = users.replace(",", ";");
		}
		
		Intent intent = new Intent();
		// ACTION_SENDTO with an smsto: URI opens a messaging app with recipients and body filled
		// in; nothing is sent automatically.
		intent.setAction(Intent.ACTION_SENDTO);
		if (!TextUtils.isEmpty(message))
		{
			intent.putExtra("sms_body", message);
		}
		// Exactly one trailing separator is removed, whichever of comma or semicolon is left.
		if (users.endsWith(",") || users.endsWith(";"))
		{
			users = users.substring(0, users.length()-1);
		}
		intent.setData(Uri.parse("smsto:" + users));
		activity.startActivity(intent);		
	}

	/**
	 * 判断该机型的短信收件人是否需要用分号分隔
	 */
	public static boolean isCompatibilityBrand(String model, String brand) {
		boolean needReplace = false;
		// Both strings are lower-cased and tested by substring, so a match anywhere in the model
		// or brand name selects semicolons.
		String mod = model.toLowerCase();
		String bra = brand.toLowerCase();
		if(mod.contains("htc") ||
				mod.contains("vivo")
				||	mod.contains("bbk")
				||	mod.contains("coolpad")
				||	mod.contains("mi")
				|| mod.contains("xiaomi") || bra.contains("xiaomi")
				|| bra.contains("oppo") || bra.contains("meizu"))
		{

			needReplace = true;
		}
		return needReplace;
	}
	
	/**
	 * 获取deviceId，如果没有，则生成一个
	 * @param context
	 * @return
	 */
	public static String getOrCreateDeviceId(Context context){
		// The id is cached in global prefs under "devicesId"; order is cache, telephony device id,
		// ANDROID_ID, then a random UUID, and whatever is chosen is stored so later calls return
		// the same value.
		String deviceId = AppPrefs.getGlobalPrefs().getString("devicesId");
		if (TextUtils.isEmpty(deviceId)) {
	        try {
	            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	            deviceId = telephonyManager.getDeviceId();
	            // 当读取不到IMEI时，则使用andorid id
	            if (TextUtils.isEmpty(deviceId)) {
	                deviceId = Settings.Secure.getString(BaseApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
	            }
	        } catch (Exception e) {
	            // If getDeviceId throws (for example without phone-state permission), the
	            // ANDROID_ID step inside the same try is skipped and a random UUID is used.
	            e.printStackTrace();
	        }
	        if (TextUtils.isEmpty(deviceId)) {
	            deviceId = UUID.randomUUID().toString();
	        }
			AppPrefs.getGlobalPrefs().putString("devicesId", deviceId);
        }
		return deviceId;
	}
	
	public static String getDeviceModel(){
		return Build.MODEL;
	}
	
    public static boolean containsNonAscii(String s) {
        // Compares the encoded byte count with the char count; under UTF-8 any character outside
        // ASCII takes more than one byte, so the lengths differ.
        return s.getBytes().length != s.length();
    }


    public static String getFormattedTime(int stringResource, String message) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the + 1.
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);

        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);

        // The string resource must take six format arguments, or seven when a message is given;
        // all date parts are passed as zero-padded strings.
        if(TextUtils.isEmpty(message)){
            return BaseApplication.getInstance().getString(stringResource, padZero(year),
                    padZero(month), padZero(day), padZero(hour), padZero(minute),
                    padZero(second));
        }else{
            return BaseApplication.getInstance().getString(stringResource, padZero(year),
                    padZero(month), padZero(day), padZero(hour), padZero(minute),
                    padZero(second), message);
        }
    }

    public static String getFormattedString(int stringResource, Object... args) {
        return BaseApplication.getInstance().getString(stringResource, args);
    }

    public static String padZero(int s) {
        // Pads single digits to two characters, e.g. 7 gives "07" and 12 gives "12".
        return (s < 10) ? String.valueOf("0" + s) : String.valueOf(s);
    }
    
    public static LoginParams buildDeviceInfo(Context context) {
        LoginParams params = new LoginParams();
        // The first call may create and persist the device id as a side effect.
        params.setDeviceId(getOrCreateDeviceId(context));
        params.setDeviceModel(getDeviceModel());
        return params;
    }

    public static ArrayList<String> getNonLoginUidList(List<ConversationMember> members) {
    	// Member uids are resolved through the local contact database; members missing from it are
    	// silently left out.
    	List<Long> uids = new ArrayList<Long>();
		for (ConversationMember member : members) {
			uids.add(Long.valueOf(member.getUid()));
		}
        List<UserVo> uservos = DatabaseManager.getInstance().getContactManager().searchUsers(null, uids);
        if (uservos != null && uservos.size() > 0) {
        	// A HashSet drops duplicate uids, so the returned order is not the member order.
        	Set<Long> fuids = new HashSet<Long>();
            for (UserVo userVo : uservos) {
				// The current user and anyone already logged in are excluded.
				if (userVo.uid != Long.valueOf(AccountManager.getInstance().getUserId())
             		   && !userVo.isLogin) {
             	   fuids.add(userVo.uid);
                }
            }
            if (fuids != null && fuids.size() > 0) {
                ArrayList<String> userIds = new ArrayList<String>();
                for (Long uid : fuids) {
                    userIds.add(String.valueOf(uid));
                }
                return userIds;
            }
        }
        // Returns null, not an empty list, when nobody qualifies or the lookup finds nothing.
        return null;
    }
    
	public static String[] listToArray(ArrayList<String> list) {
		// The array is presized so toArray fills it in place instead of allocating a new one.
		String[] arr = new String[list.size()];
		list.toArray(arr);
		return arr;
	}
	
	public static ArrayList<String> arrayToList(String[] arr) {
		ArrayList<String> list = new ArrayList<String>(0);
		for (int i = 0; i < arr.length; ++i) {
			list.add(arr[i]);
		}
		return list;
	}
	
	public static String[] appendIpPrefixes(String[] tels, String name, ArrayList whichIp, int selectPos)
	{
		ArrayList<String> displayTels = new ArrayList<String>();
		// The list changes only when the IpState preference is on; otherwise the input array is
		// returned unchanged.
		if(AppPrefs.getUserPrefs().getBoolean("IpState", false))
		{
			ArrayList<String> orignTels = arrayToList(tels);
			String ipNumOne = AppPrefs.getUserPrefs().getString("IpNumOne");
			if(!TextUtils.isEmpty(ipNumOne))
			{
				// Each non-empty configured prefix is appended to whichIp in the same order as its
				// display entry, so the k-th inserted entry matches the k-th prefix added here.
				whichIp.add(ipNumOne);
				displayTels.add(name + "(+" + ipNumOne + ")");
			}
			String ipNumTwo = AppPrefs.getUserPrefs().getString("IpNumTwo");
			if(!TextUtils.isEmpty(ipNumTwo))
			{
				whichIp.add(ipNumTwo);
				displayTels.add(name + "(+" + ipNumTwo + ")");
			}
			String ipNumThree = AppPrefs.getUserPrefs().getString("IpNumThree");
			if(!TextUtils.isEmpty(ipNumThree))
			{
				whichIp.add(ipNumThree);
				displayTels.add(name + "(+" + ipNumThree + ")");
			}
			// The display entries are inserted before index selectPos, which must lie between 0
			// and tels.length or addAll throws.
			orignTels.addAll(selectPos, displayTels);
			tels = listToArray(orignTels);
		}
		return tels;
	}
	
	public static boolean isValidName(String str)
	{
		// Accepts one or more ASCII letters, digits, CJK ideographs U+4E00 to U+9FA5, underscore,
		// hyphen, parentheses, ampersand, plus or whitespace, and nothing else.
		return str.matches("^[0-9a-zA-Z\\u4e00-\\u9fa5_\\-\\(\\)&+\\s]+$");
	}

	public static boolean containsUser(List<UserVo> userList, UserVo user,
			int type) {
		for (UserVo vo : userList) {
			// For the email type the scan returns false as soon as either side lacks an email,
			// without checking later entries.
			if (isEmailSelectionType(type)) {
				if (TextUtils.isEmpty(user.email)
						|| TextUtils.isEmpty(vo.email)) {
					return false;
				}
				if (user.email.equals(vo.email)) {
					return true;
				}
			} else {
				// Other types match first on a non-zero uid; for the logged-in type a logged-in
				// user is reported absent, and phone types then compare mobiles with the same
				// early exit on a missing number.
				if (user.uid != 0 && user.uid == vo.uid) {
					return true;
				} else if (isAlreadyLoggedInType(type) && user.isLogin) { // 已登录过的，无法添加员工
					return false;
				} else if (isPhoneSelectionType(type)) {
					if (TextUtils.isEmpty(user.mobile)
							|| TextUtils.isEmpty(vo.mobile)) {
						return false;
					}
					if (user.mobile.equals(vo.mobile)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public static boolean containsUserLenient(List<UserVo> userList,
			UserVo user, int type) {
		// Mirrors containsUser, but every missing-data case returns true, so a user who cannot be
		// selected counts as already present; hasSelectableUser relies on this.
		for (UserVo vo : userList) {
			if (isEmailSelectionType(type)) {
				if (TextUtils.isEmpty(user.email)
						|| (user.email.equals(vo.email))) {
					return true;
				}
			} else {
				if (user.uid != 0 && user.uid == vo.uid) {
					return true;
				} else if (isAlreadyLoggedInType(type) && user.isLogin) { // 已登录过的，无法添加员工
					return true;
				} else if (isPhoneSelectionType(type)) {
					if (TextUtils.isEmpty(user.mobile)
							|| (user.mobile.equals(vo.mobile))) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	public static boolean isSelectable(UserVo user, int type)
	{
		// && binds tighter than ||, so the user is unselectable when the type needs a field the
		// user lacks, or when the type excludes logged-in users and this one is logged in.
		return !(isPhoneSelectionType(type) && TextUtils.isEmpty(user.mobile) 
				|| isEmailSelectionType(type) && TextUtils.isEmpty(user.email) 
				|| isAlreadyLoggedInType(type) && user.isLogin); // 已登录过的，无法添加员工
	}

	public static boolean containsAllUsers(List<UserVo> targetList,
			List<UserVo> userList, int type) {
		// An empty userList returns true, since no user can fail the check.
		for (UserVo user : userList) {
			if (!containsUser(targetList, user, type)) {
				return false;
			}
		}
		return true;
	}

	public static boolean hasSelectableUser(List<UserVo> fromList,
			List<UserVo> newSelectedList, int type) {
		// First every new user must be leniently contained in fromList; then at least one must
		// carry the contact field the type needs, or any user counts for types needing neither. An
		// empty list returns false.
		for (UserVo user : newSelectedList) {
			if (!containsUserLenient(fromList, user, type)) {
				return false;
			}
		}
		for (UserVo vo : newSelectedList) {
			if(isPhoneSelectionType(type)) {
				if (!TextUtils.isEmpty(vo.mobile)) {
					return true;
				}
			}else if(!isEmailSelectionType(type)) {
				return true;
			}else if(!TextUtils.isEmpty(vo.email)){
				return true;
			}
			
		}
		return false;
	}

	public static void removeUser(List<UserVo> details, UserVo user, int type) {

		// Removes only the first match, by uid, then mobile for phone types, then email for the
		// email type; break stops iteration right after the index shift caused by remove.
		for (int i = 0; i < details.size(); i++) {
			UserVo vo = details.get(i);
			if (user.uid != 0 && user.uid == vo.uid) {
				details.remove(i);
				break;
			} else if (isPhoneSelectionType(type)
					&& !TextUtils.isEmpty(user.mobile)
					&& user.mobile.equals(vo.mobile)) {
				details.remove(i);
				break;
			} else if (isEmailSelectionType(type)
					&& !TextUtils.isEmpty(user.email)
					&& user.email.equals(vo.email)) {
				details.remove(i);
				break;
			}
		}
	}

	public static void updateCheckBox(CheckBox cb, UserVo choiceUser,
			List<UserVo> selectedList, List<UserVo> fixedList, int choiceType,
			int type) {
		// choiceType 1 hides the checkbox entirely; any other value shows it.
		if (choiceType == 1) {
			cb.setVisibility(View.GONE);
		} else {
			cb.setVisibility(View.VISIBLE);
			// Users in the fixed list are shown checked at half opacity; others take their checked
			// state from selectedList, and a null selectedList leaves the previous checked state
			// as it was.
			if (fixedList != null && containsUser(fixedList, choiceUser, type)) {
				cb.setChecked(true);
				cb.setAlpha(0.5f);
			} else {
				cb.setAlpha(1f);
				if (selectedList != null) {
					cb.setChecked(CommonUtils.containsUser(selectedList,
							choiceUser, type));
				}
			}
		}
	}

	public static void updateUserItemView(CheckBox cb, AvatarImageView ivAvatar,
			TextView tvName, UserVo item, int type) {
		// For phone types a missing mobile dims the avatar, disables the box and appends a
		// no-phone suffix to the name.
		if (isPhoneSelectionType(type)) {
			if (TextUtils.isEmpty(item.mobile)) {
				ivAvatar.setAlpha(0.7f);
				cb.setEnabled(false);

				String info = item.name + BaseApplication.getInstance().getString(R.string.no_phone);
				tvName.setTextColor(BaseApplication.getInstance().getResources()
								.getColor(R.color.s_div_top_bottom_color));
				tvName.setText(info);

			} else {
				cb.setEnabled(true);
				ivAvatar.setAlpha(1f);
				tvName.setTextColor(BaseApplication.getInstance().getResources()
								.getColor(R.color.s_text_main_color));
				tvName.setText(item.name);
			}
			// The logged-in rule runs after the mobile check and overrides it, so a logged-in user
			// is disabled even when a mobile is present.
			if (type == 18
					&& item.isLogin) { // 已登录过的，无法添加员工
				ivAvatar.setAlpha(0.7f);
				cb.setEnabled(false);

				String info = item.name + BaseApplication.getInstance().getString(R.string.has_logined);
				tvName.setTextColor(BaseApplication.getInstance().getResources()
								.getColor(R.color.s_div_top_bottom_color));
				tvName.setText(info);
			}
		} else if (type == 13) {
			if (TextUtils.isEmpty(item.email)) {
				ivAvatar.setAlpha(0.7f);
				cb.setEnabled(false);

				String info = item.name + BaseApplication.getInstance().getString(R.string.no_email);
				tvName.setTextColor(BaseApplication.getInstance().getResources()
								.getColor(R.color.s_div_top_bottom_color));
				tvName.setText(info);

			} else {
				cb.setEnabled(true);
				ivAvatar.setAlpha(1f);
				tvName.setTextColor(BaseApplication.getInstance().getResources()
								.getColor(R.color.s_text_main_color));
				tvName.setText(item.name);
			}
		} else {
			// Other types set only the name; enabled state, alpha and text color keep whatever the
			// view held before.
			tvName.setText(item.name);
		}
	}

	public static boolean isPhoneSelectionType(int type) {
		// These type values share the phone-number rules; 18 is also the logged-in type, so both
		// rule sets apply to it.
		return type == 6 || type == 7
				|| type == 10
				|| type == 16
				|| type == 18;
	}

	public static boolean isEmailSelectionType(int type) {
		return type == 13;
	}
	
	public static boolean isAlreadyLoggedInType(int type) {
		return type == 18;
	}

	/**
	 * 更新全局语言
	 * 
	 * @param l
	 */
	public static void setLocale(Locale l) {
		// Changes the locale on the application-level Resources in place; strings loaded
		// afterwards from these resources use the new locale.
		Resources resources = BaseApplication.getInstance().getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		Configuration config = resources.getConfiguration();
		config.locale = l;
		resources.updateConfiguration(config, dm);
	}
	public static void saveRememberedAccount(HashMap<String,String> accountInfo)
	{
		// The map is stored as one JSON object string in global prefs, replacing any earlier saved
		// account.
		JSONObject jsonObj = new JSONObject(accountInfo);
		String accountJson = jsonObj.toString();
		AppPrefs.getGlobalPrefs().putString("rememberedAccountInfo", accountJson);
	}
	public static HashMap<String,String> loadRememberedAccount()
	{
		// Returns an empty map when nothing is stored; a value that is not a string throws
		// ClassCastException, which the catch absorbs, keeping the entries read up to that point.
		HashMap<String,String> savedAccountInfo = new HashMap<String,String>();
		String accountInfoJson = AppPrefs.getGlobalPrefs().getString("rememberedAccountInfo");
		if(!TextUtils.isEmpty(accountInfoJson))
		{
			try
			{
				JSONObject jsonObj = new JSONObject(accountInfoJson);
				Iterator it = jsonObj.keys();
				while(it.hasNext())
				{
					String key = (String)it.next();
					String value = (String)jsonObj.get(key);
					savedAccountInfo.put(key, value);
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		return savedAccountInfo;
	}
	public static boolean isEnglishLocale()
	{
		// Compares references, so it is true only when AppConfig.locale is the Locale.ENGLISH
		// constant itself; Locale.US or a new Locale("en") gives false.
		return AppConfig.locale == Locale.ENGLISH;
	}
	public static<T> List<List<T>> splitList(List<T> list, int groupSize) {
		int length = list.size();
		List<List<T>> newList = new ArrayList<List<T>>();
		// Ceiling division: 10 items with groupSize 3 give (10 - 1 + 3) / 3 = 4 groups of 3, 3, 3
		// and 1; an empty list gives no groups, and groupSize must be positive.
		int newLength = (int) (((length - 1 + groupSize) / groupSize));   
		for (int i = 0; i < newLength; ++i) {   
				// 拆分元素   
				List<T> temp = list.subList(i * groupSize, (i == newLength - 1) ? length : (i + 1) * groupSize);                  
				newList.add(temp);   
		} 
		return newList;
	}
	public final static Bitmap createQrCode(String text, int dimension) {
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);

		// The UTF-8 hint lets non-ASCII text be encoded; an encoding failure is swallowed and the
		// method returns null.
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		MultiFormatWriter writer = new MultiFormatWriter();
		BitMatrix matrix = null;
		try {
			matrix = writer.encode(text, BarcodeFormat.QR_CODE, dimension, dimension, hints);
		} catch (WriterException e) {
		}
		if (matrix == null) {
			return null;
		}
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			// Pixels are filled row by row; set modules become opaque black and the rest opaque
			// white.
			int offset = y * width;
			for (int x = 0; x < width; x++) {
				pixels[offset + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
			}
		}
		// Width and height come from the matrix rather than the requested dimension, because the
		// encoder may return different sizes.
		final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

		return bitmap;
	}
	public static Uri insertImageToMediaStore(Context context, String filePath, String fileName) {
		String imagePath = filePath + "/" + fileName;
		if (Build.VERSION.SDK_INT >= 29) {
			// From Android 10 the media store refuses a file path (_data): the scanner adds the written file.
			MediaScannerConnection.scanFile(context, new String[]{imagePath}, null, null);
			// This branch returns a file Uri, not a media-store content Uri; the scan runs
			// asynchronously, so the image may not yet be indexed when the caller reads the
			// result.
			return Uri.fromFile(new File(imagePath));
		}
		ContentValues values = new ContentValues(7);
		values.put(MediaStore.Images.Media.TITLE, fileName);
		values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
		values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		values.put(MediaStore.Images.ImageColumns.DATA, imagePath);

		// 插入
		Uri uri = null;
		try {
			// Inserting with the data path registers the existing file; an
			// IllegalArgumentException becomes a null result, which saveImageToGallery treats as
			// failure.
			uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} catch (IllegalArgumentException ex) {
			return null;
		}
		return uri;
	}
	public static boolean isKitKatOrLater()
	{
		// API level 19 is the first level at or above the stated 4.4 threshold.
		return Build.VERSION.SDK_INT >= 19;  //如果大于或等于4.4
	}

	/**
	 * 打开网盘文件
	 * 
	 * @param context
	 * @param message
	 */
	public static void openDiskFile(Context context, DiskMessageVo message) {
		if (message == null || message.disk == null) {
			return;
		}

		boolean isExist = false;
		// The file's own stored path is tried first.
		String path = message.disk.getFilePath();
		if (!TextUtils.isEmpty(path)) {
			File file = new File(path);
			if (file.exists()) {
				isExist = true;
			}
		}

		if (!isExist) { // 默认下载路径
			String downPath = FileSizeUtil.getDownloadDir();
			int dotIndex = message.content.lastIndexOf(".");
			// Falls back to the download folder plus the file id and the extension taken from
			// message.content, e.g. "report.pdf" with id abc gives downloadDir + "abc.pdf"; a name
			// without a dot gets no extension.
			path = downPath + message.disk.getFileId() + (dotIndex < 0 ? "" : message.content.substring(dotIndex, message.content.length()));
			File file = new File(path);
			if (file.exists()) {
				isExist = true;
			}
		}

		if (isExist) {
			File file = new File(path);
			// A local copy opens the app chooser with path, display name and size; otherwise the
			// download screen is started with the whole message.
			ChoiceopenFileAppActivity.start(context, 0,
					file.getAbsolutePath(), message.content, file.length());
		} else {
			DownloadActivity.start(context, message);
		}
	}
	public static String getFriendRequestText(Short type,String senderName){
		String text="";
		// Only the two constants produce text; any other type returns an empty string.
		if(type==AppConstants.shortZero){
			text=BaseApplication.getInstance().getString(R.string.chat_request_friends,senderName);
			
		}else if(type==AppConstants.shortTwo){
			
			String appName=BaseApplication.getInstance().getString(R.string.app_name);
			text=BaseApplication.getInstance().getString(R.string.chat_new_friends, appName);	
		}
		
		return text;
	}


	public static String normalizePhone(String phone){
		if (StringUtils.isEmpty(phone)) {
			return "";
		}

		phone = phone.trim();

		// Hyphens and spaces are removed first so the prefix and length checks see only the
		// number, e.g. "+86 138-0000-0000" becomes "+8613800000000" and then "13800000000".
		phone = phone.replaceAll("-", "");
		phone = phone.replaceAll(" ", "");

		// Either the 86 or the +86 prefix is stripped; a string starting with + cannot match the
		// first test, so both branches are reachable.
		if (phone.startsWith("86")) {
			phone = phone.substring(2);
		} else if (phone.startsWith("+86")) {
			phone = phone.substring(3);
		}

		// Exactly 11 remaining characters are required, otherwise an empty string is returned; the
		// characters are not checked to be digits.
		if (phone.length() != 11) {
			return "";
		}

		return phone;
	}

	/**
	 * 规整手机号，不是11位时返回原字符串
	 */
	public static String normalizePhoneKeepOriginal(String phone){
		if (StringUtils.isEmpty(phone)) {
			return "";
		}

		String formatted = phone.trim();

		formatted = formatted.replaceAll("-", "");
		formatted = formatted.replaceAll(" ", "");

		String regularNum = formatted;

		if (formatted.startsWith("86")) {
			regularNum = formatted.substring(2);
		} else if (formatted.startsWith("+86")) {
			regularNum = formatted.substring(3);
		}

		if(regularNum.length()!=11){
			// On a length mismatch the untrimmed original input is returned, not the stripped
			// form, e.g. "010-1234" comes back unchanged.
			regularNum = phone;
		}

		return regularNum;
	}

	/**
	 * 为url追加参数
	 */
	public static String appendQueryParam(String url, String key, String value) {
		StringBuilder sb = new StringBuilder(url);
		if (url.contains("?")) {
			sb.append("&");
		} else {
			sb.append("?");
		}
		// An empty key appends the value as given, so a prebuilt string such as a=1&b=2 can be
		// attached; the value is not URL-encoded.
		if(TextUtils.isEmpty(key)){
			sb.append(value);
		}else{
			sb.append(key).append("=").append(value);
		}


		return sb.toString();
	}
	
	/**
	 * 通过uri获取文件的绝对路径
	 * 
	 * @param context
	 * @param uri
	 * @return
	 */
	public static String getFilePathFromUri(Context context, Uri uri) {
		Cursor cursor = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			// Asks the provider for the data column; a null cursor yields an empty string, and the
			// finally block always closes the cursor.
			cursor = context.getContentResolver().query(uri, proj, null, null, null);
			if (cursor == null) {
				return "";
			}
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	public static boolean isIntentResolvable(Context context, Intent intent){
		// A non-empty list means startActivity has at least one target, so checking first avoids
		// ActivityNotFoundException.
		List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
		return list.size() > 0;
	}
	
	public static void openAppCenterItem(Context mActivity, String appId, String openType, String openUrl){
		// Note and schedule ids are handled before any lookup; an id the app-center manager does
		// not know does nothing.
		if(TextUtils.isEmpty(appId)){
			return;
		}
		
		if ("note".equals(appId)) { // 纪要
			AddNewNoteActivity.start(mActivity);
		} else if ("schedule".equals(appId)) { // 日程
			AddOrShowScheduleActivity.startAddSchedule(mActivity);
		} else {
			AppInfo appInfo = ServiceManager.getInstance().getAppCenterManager().getAppInfo(appId);
			if (appInfo != null) {
				
				// Type 1 entries are built-in modules chosen by app id, each logging analytics
				// events before opening; several branches cast the context to Activity, so callers
				// must pass an Activity there.
				if (appInfo.getType() == 1) {
					if (appInfo.getAppId().equals("1")) {
						com.umeng.analytics.MobclickAgent.onEvent(mActivity, "ucun_click");
						DataClick.onEvent(404);
						DiskHomeActivity.start((Activity) mActivity);

					} else if (appInfo.getAppId().equals("2")) {
						// The startcall open type goes straight to placing a call instead of
						// showing the call records.
						if (openType != null && "startcall".equals(openType)) {
							GroupPhoneCallActivity.startCallFromSelection(mActivity);
						} else {
							com.umeng.analytics.MobclickAgent.onEvent(mActivity, "servicecall_click");
							DataClick.onEvent(405);
							GroupPhoneRecordsActivity.start(mActivity);
						}
					} else if (appInfo.getAppId().equals("8")) { //名片夹
						DataClick.onEvent(408);
						com.umeng.analytics.MobclickAgent.onEvent(mActivity, "namecard_click");
						RolodexMainActivity.start(mActivity);
					} else if (appInfo.getAppId().equals("6")) {
						DataClick.onEvent(407);
						com.umeng.analytics.MobclickAgent.onEvent(mActivity, "vote_click");
						ActVoteCenter.start((Activity) mActivity);
					} else if (appInfo.getAppId().equals("7")) {
						com.umeng.analytics.MobclickAgent.onEvent(mActivity, "pedometer_click");
						DataClick.onEvent(406);
						PedometerMainActivity.start(mActivity);
					} else if (appInfo.getAppId().equals("15")) {
						// 不做处理
					} else if (appInfo.getAppId().equals("16")) {
						LoginForMailActivity.startOrResume(mActivity, true, true);
						DataClick.onEvent(701);
						com.umeng.analytics.MobclickAgent.onEvent(mActivity, "email_click");
					} else if (appInfo.getAppId().equals("17")) {
						// 不做处理
					} else if (appInfo.getAppId().equals("18")) {
						ChatDetailActivity.startWithType(mActivity, "10002", appInfo.getName(), 1);
					} else if(appInfo.getAppId().equals("50551813")){
						// openType is either addtask or a query-style string such as
						// taskId=12&fpid=3, which opens task 12; a token without =, a missing fpid
						// or a non-numeric id throws, is swallowed, and falls through to the task
						// list.
						if(!TextUtils.isEmpty(openType)){
							if("addtask".equals(openType)){ 
								TaskNavigator.getInstance().createTask((Activity) mActivity);
								return;
							}
							try{
								String[] paramters = openType.split("&");
								Map<String, String> map = new HashMap<>();
								for (String s: paramters){
									String[] split = s.split("=");
									map.put(split[0], split[1]);
								}
								String taskId = map.get("taskId");
								String fpId = map.get("fpid");
								if (!TextUtils.isEmpty(taskId)){
									TaskNavigator.getInstance().openTask((Activity) mActivity, Long.valueOf(taskId), Long.valueOf(fpId));
									return;
								}
							}catch (Exception e){
							}
						}
						TaskNavigator.getInstance().openTaskList((Activity) mActivity);
					}else if(appInfo.getAppId().equals("17088639")){
						String sdkStr = appInfo.getTarget();
						if(TextUtils.isEmpty(sdkStr)){
							// With no stored target a default parameter map is serialized to JSON;
							// HashMap does not fix the key order.
							Map<String, String> sdkMap = new HashMap<String, String>();
							sdkMap.put("type", "3");
							sdkMap.put("blockId", "0");
							sdkStr = toJson2(sdkMap);
						}
						KeplerApiManager.getWebViewService().openWebViewPage(sdkStr);
					}
				} else if (appInfo.getType() == 2) {
					// Type 2 entries are web apps: openUrl overrides the stored target, and
					// openType is appended raw through the empty-key path of appendQueryParam.
					String url = appInfo.getTarget();
					if (!TextUtils.isEmpty(openUrl)) {
						url = openUrl;
					}

					if (!TextUtils.isEmpty(openType)) {
						url = appendQueryParam(url, "", openType);
					}
					
					if (appInfo.getAppId().equals("4")
							|| appInfo.getAppId().equals("5")) {
						// Apps 4 and 5 are opened only for company users; others get an upgrade
						// toast.
						if (!AccountManager.getInstance().isCompanyeUser()) {
							ToastUtils.show(mActivity,R.string.upgrade_first);
						} else {
							if (appInfo.getAppId().equals("4")) {
								com.umeng.analytics.MobclickAgent.onEvent(mActivity, "checkin_click");
							} else {
								com.umeng.analytics.MobclickAgent.onEvent(mActivity, "approval_click");
							}
							NativeWebActivity.start(mActivity, url, appInfo.getAppId());
						}
					} else if (appInfo.getAppSrc() == 2) {
						// Source 2 apps get a per-app web token appended as the token parameter
						// before the page opens.
						url = appendQueryParam(url, "token", AccountManager.getInstance().getWebToken(appInfo.getAppId()));
						CommonWebViewActivity.openWithAppId(mActivity, url, appInfo.getAppId());
					} else if (appInfo.getAppSrc() == 0) {
						CommonWebViewActivity.openWithAllOptions(mActivity, url, appInfo.getName(), true, false, true);
					} else {
						CommonWebViewActivity.openDirect(mActivity, url);
					}
				} else if (appInfo.getType() == 4) {
					SubscribeActivity.start(mActivity);
				} else if (appInfo.getType() == 3) {
					// Type 3 entries are installed apps; app 13 opens a fixed deep link with any
					// failure ignored, and others use the package launch intent.
					if (isPackageInstalled(appInfo.getPackageName())) {
						if (!TextUtils.isEmpty(appInfo.getAppId())
								&& appInfo.getAppId().equals("13")) {
							try {

								Intent alipaaIntent = new Intent();
								alipaaIntent.setAction(Intent.ACTION_VIEW);

								alipaaIntent.setData(Uri.parse("zjmobile://platformapi/startapp?addr=com.businesshall.activity.PaymentActivity&advert=1"));
								mActivity.startActivity(alipaaIntent);
							} catch (Exception e) {

							}
						}else{
							Intent intent = mActivity.getPackageManager().getLaunchIntentForPackage(
											appInfo.getPackageName());
							String appCode = appInfo.getAppCode();
							// When the app has an auth code, an SSO code is requested first and
							// AuthCodeCallback receives the launch intent; without one the app
							// starts directly.
							if (!TextUtils.isEmpty(appCode)) {
								AuthCodeCallback call = new AuthCodeCallback(
										mActivity, intent, mActivity);
								ServiceManager
										.getInstance()
										.getAppCenterManager()
										.getSsoAuth(call, appCode,
												appInfo.getEcid());
							} else {
								mActivity.startActivity(intent);
							}
						}

					} else {
						// An app that is not installed shows a hint and starts downloading its APK
						// from the stored URL.
						ToastUtils.showText(mActivity, mActivity.getString(R.string.app_install_hint));
						FileDownloadUtils.downloadApk(mActivity, Uri.parse(appInfo.getDownloadUrl()), appInfo.getPackageName(), appInfo.getName());
					}
				}
			}
		}
	}

	public static void handleOpenAccountMenu(Context context, String frIid, AccountMenu menu) {
		// Action 1 opens the menu content as a URL; action 3 sends the menu as a message through
		// the open-account manager; any other action does nothing.
		switch (menu.getActionType()) {
		case 1:
			CommonWebViewActivity.openDirect(context, menu.getActionContent());
			break;
		case 3:
			ServiceManager.getInstance().getOpenAccountManager().sendMenuMsg(frIid, menu, new EmptyResultCallback(context));
			break;
		default:
			break;
		}
	}
	
	public static boolean isPackageInstalled(String packageName) {
		try {
			PackageManager pm = YbApplication.getInstance().getPackageManager();
			// getPackageInfo throws NameNotFoundException for an absent package, which the catch
			// turns into false.
			return pm.getPackageInfo(packageName, 0) != null;
		} catch (Exception e) {
			return false;
		}
	}
	
	public static boolean isServiceRunning(Context context, String serviceName) {
		ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Scans at most 500 running services and compares full class names; on recent Android
		// versions this call reports only the caller's own services.
		List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(500);
		int count = runningService.size();
		for (int i = 0; i < count; i++) {
			if (runningService.get(i).service.getClassName().equals(serviceName)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isAppInForeground(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = context.getApplicationContext().getPackageName();
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses == null)
			return false;
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// Only the process named exactly after the package counts, so secondary processes with
			// a colon suffix never match.
			if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}
	
	public static void showIntroDialog(Context context, int imageId, int titleId, String[] contents) {
		FuncIntroDialogV2 dialog = new FuncIntroDialogV2(context);
		dialog.setPlaceholderResId(imageId);
		dialog.setTitle(context.getString(titleId));
		dialog.setContents(contents);
		// Style 1 is the plain variant; showIntroDialogWithListener uses style 2 together with a
		// learn-more callback.
		dialog.setStyle(1);
		dialog.show();
	}
	
	public static void showIntroDialogWithListener(Context context, int imageId, int titleId, String[] contents, FuncIntroDialogV2.LearnMoreClickCallback listener) {
		FuncIntroDialogV2 dialog = new FuncIntroDialogV2(context, listener);
		dialog.setPlaceholderResId(imageId);
		dialog.setTitle(context.getString(titleId));
		dialog.setContents(contents);
		dialog.setStyle(2);
		dialog.show();
	}
	
	/**
	 * 四舍五入保留到千位
	 * 
	 * @param x
	 * @return
	 */
	public static int roundToThousand(int x) {
		// Divides by 1000 as a float and rounds half up through BigDecimal, e.g. 1500 gives 1.5,
		// then 2, then 2000, while 1499 gives 1000; negatives round away from zero, so -1500 gives
		// -2000.
		String num = String.valueOf(((x / 1000.0f)));
		double y = new BigDecimal(num).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
		return (int) y * 1000;
	}
	
	/**
	 * 在千位处插入逗号
	 * 
	 * @param num
	 * @return
	 */
	public static String formatThousands(int num) {
		StringBuilder sb = new StringBuilder("" + num);

		// Inserts a single comma before the last three digits, e.g. 12345 gives "12,345"; no
		// further separators are added for longer numbers.
		if (sb.length() > 3) {
			sb.insert(sb.length() - 3, ",");
		}
		return sb.toString();
	}
	
	/**
	 * 判断keyName记录的时间是否为今天
	 * 
	 * @param keyName
	 * @return
	 */
	public static boolean isUpdatedToday(String keyName) {
		// Compares the formatted calendar date of now with that of the stored timestamp, so any
		// time earlier on the same date counts as today.
		String date = DateFormatUtils.formatDate(System.currentTimeMillis());
		
		long lastStepTime = AppPrefs.getInstance().getLong(keyName, -1L);
		// The default -1 marks a key that was never recorded, which returns false.
		if (lastStepTime == -1) {
			return false;
		} else {
			return DateFormatUtils.formatDate(lastStepTime).equals(date);
		}
	}
	
	
}
