/*
 * Shows the about screen: version text, support phone numbers, and rows that open feedback, the
 * guide, web pages and the upgrade screen. onCreate binds the views before any field is read, then
 * uses AccountManager flags to choose which rows and numbers appear. loadSettings shows the
 * upgrade red dot when UpgradeUtil reports a new version, and upgrade reads that dot's state and
 * then hides it. Tapping the logo in quick bursts turns PedometerLog logging on and stores the
 * flag in AppPrefs; one tap while it is on turns it off.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dragon.freeza.util.AppPrefs;
import com.belrebex.framework.service.file.DataClick;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.service.upgrade.UpgradeUtil;
import com.belrebex.qoffice.biz.common.CommonWebViewActivity;
import com.belrebex.qoffice.biz.guide.GuideActivity;
import com.belrebex.qoffice.biz.pedometer.PedometerLog;
import com.belrebex.qoffice.biz.setting.BasicSettingActivity;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.belrebex.uban.AppConfig;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

public class AboutActivity extends BasicSettingActivity{

	@Bind(R.id.tvVersion)
	TextView tvVersion;

	@Bind(R.id.app_red_dot)
	View appDotView;

	@Bind(R.id.about_layout)
	View layoutAbout;

	@Bind(R.id.about_divider)
	View dividerAbout;

	@Bind(R.id.phone_num1)
	TextView phoneNum1;

	@Bind(R.id.phone_num2)
	TextView phoneNum2;

	public static void start(Activity activity){
		activity.startActivity(new Intent(activity,AboutActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		// Must follow setContentView, because the views are looked up in the inflated layout;
		// every @Bind field is null until this runs.
		ButterKnife.bind(this);
		initTitleBar();
		
		// A fixed version string; loadSettings sets the same text again.
		tvVersion.setText("5.4.0");
		// For any other account, the about row and its divider keep the visibility that the layout
		// gives them.
		if (AccountManager.getInstance().isMasheng()) {
			layoutAbout.setVisibility(View.VISIBLE);
			dividerAbout.setVisibility(View.VISIBLE);
		}

		if(AccountManager.getInstance().isCaiyun()){
			// Two entries are read, so the array needs at least two numbers, or index 1 throws
			// ArrayIndexOutOfBoundsException.
			String[] phoneNums = getResources().getStringArray(R.array.caiyun_kefu);
			phoneNum1.setText(phoneNums[0]);
			phoneNum2.setText(phoneNums[1]);
		}else{
			// Other accounts get one number, and the second label is GONE, so it cannot be tapped
			// and callPhone2 cannot be reached.
			phoneNum1.setText(getString(R.string.phone_num));
			phoneNum2.setVisibility(View.GONE);
		}

	}

	/*意见反馈*/
	@OnClick(R.id.feedback_layout)
	void goFeedback(){
		FeedbackActivity.start(this);
	}

	@OnClick(R.id.welcome_layout)
	void goWelcome(){
		GuideActivity.start(this,true);
	}

	@OnClick(R.id.new_feature_layout)
	void goNewFeature(){
		// The welcome row and the new-feature row open the same guide with the same true argument.
		GuideActivity.start(this,true);
	}

	@OnClick(R.id.tutorial_layout)
	void lookTutorial(){
		// Opens the FAQ page in the shared web view, then records the tap with both analytics
		// trackers.
		CommonWebViewActivity.openWithTitle(this,AppConfig.faqUrl,getString(R.string.setting_faq));
		MobclickAgent.onEvent(this, "guidance_click");
		DataClick.onEvent(512);
	}

	@OnClick(R.id.about_layout)
	void lookAbout(){
		CommonWebViewActivity.openWithTitle(this,AppConfig.aboutUrl,getString(R.string.setting_about));
	}

	@OnClick(R.id.upgrade)
	void upgrade(){
		//清除新版本的标记
		if(appDotView.isShown()){
			// Which branch runs depends on whether the red dot is on screen right now. If it is,
			// the stored dot flag is cleared and the upgrade screen opens; if not, a toast says
			// the app is current.
			UpgradeUtil.HideUpgradeRedDot();
			UpgradeActivity.start(this);
		}else{
			showToast(getString(R.string.is_new));
		}
	    // The dot is hidden in both branches. A second tap therefore shows the toast, until
	    // loadSettings finds a new version again.
	    appDotView.setVisibility(View.GONE);
	}

	@OnClick(R.id.phone_num1)
	void callPhone(){
		// The number is taken from the label text, so whatever onCreate put there is what the
		// dialog shows and what the confirm listener receives.
		final String phone = phoneNum1.getText().toString();
		ConfirmDialog dialog = new ConfirmDialog(this,new AboutStringConfirmListener(this, phone));
		dialog.setTitleText(getString(R.string.dialog_call_title));
		TextView tipView = (TextView)LayoutInflater.from(this).inflate(R.layout.dialog_text_view,null);
		tipView.setText(phone);
		dialog.setCustomView(tipView);
		dialog.show();
	}

	@OnClick(R.id.phone_num2)
	void callPhone2(){
		final String phone = phoneNum2.getText().toString();
		// Same dialog as callPhone, but for the second number and with a separate listener class.
		ConfirmDialog dialog = new ConfirmDialog(this,new AboutStringConfirmListenerAlt(this, phone));
		dialog.setTitleText(getString(R.string.dialog_call_title));
		TextView tipView = (TextView)LayoutInflater.from(this).inflate(R.layout.dialog_text_view,null);
		tipView.setText(phone);
		dialog.setCustomView(tipView);
		dialog.show();
	}

	/**
	 * State for switchLog: tapCount counts taps toward maxTapCount. Each tap moves
	 * resetTapRunnable to run tapResetDelay ms later. The Handler is tied to the thread that
	 * creates the activity.
	 */
	private int maxTapCount = 8;
	int tapCount = 0;
	private int tapResetDelay = 1000;
	private Handler handler = new Handler();
	Runnable resetTapRunnable = new AboutResetFlagTask(this);
	/**
	 * 点击图标8次后开启打印log功能
	 */
	@OnClick(R.id.img_youban)
	void switchLog(View v){

		// If logging is already on, any single tap turns it off, both in memory and in AppPrefs,
		// and the counter is skipped.
		if (PedometerLog.logSwitch) {
			AppPrefs.getInstance().putBoolean("log_switch", false);
			PedometerLog.logSwitch = false;
			showLogToast(getString(R.string.close_log_switch));
			return ;
		}

		// Removing the pending runnable before posting it again leaves only one pending, so it
		// fires 1000 ms after the latest tap rather than the first.
		handler.removeCallbacks(resetTapRunnable);
		handler.postDelayed(resetTapRunnable, tapResetDelay);
		this.tapCount ++;

		// 连续点击3次及以上时才显示提示
		if (this.tapCount >= 3) {
			// With maxTapCount 8: taps 1–2 are silent, taps 3–7 show the remaining count from 5
			// down to 1, and tap 8 turns logging on.
			if (this.tapCount == maxTapCount) {
				AppPrefs.getInstance().putBoolean("log_switch", true);
				PedometerLog.logSwitch = true;
				showLogToast(getString(R.string.open_log_switch));
				// The logo stops taking clicks here, so the rest of the same tap burst cannot
				// reach the turn-off branch at once. ViewClickableResetTask receives the view and
				// is posted 2000 ms later.
				v.setClickable(false);
				handler.postDelayed(new ViewClickableResetTask(this, v), 2000);
			} else {
				showLogToast(getString(R.string.open_log_prompt, maxTapCount - tapCount));
			}
		}

	}

	private Toast toast;
	/**
	 * One Toast is reused, so quick taps replace its text instead of queueing one toast per tap.
	 */
	private void showLogToast(String str){
		if(toast==null){
			toast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
		}else{
		    toast.setText(str);
		}
		toast.show();
	}

	@Override
	protected void loadSettings() {
		// This path can show the red dot but never hides it; only upgrade hides it.
		tvVersion.setText("5.4.0");
		checkNewVersion();
	}
	/**
	 * 查看是否有最新版本
	 */
	private void checkNewVersion(){
		if(UpgradeUtil.showUpgradeRedDot()){
	       appDotView.setVisibility(View.VISIBLE);
	    }
	}
	/**
	 * Nothing on this screen is saved here; the log flag is written directly in switchLog.
	 */
	@Override
	protected void saveSettings() {

	}
}
