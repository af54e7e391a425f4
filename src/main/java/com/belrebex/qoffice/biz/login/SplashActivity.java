/*
 * Shows the splash picture and schedules the next screen on the app-wide handler. A first run or
 * an older stored version goes to the guide, no token goes to login at once, and otherwise main
 * follows after SPLASH_DELAY_MS. A customize query through CustomizeCallback can set the picture
 * and details, and tapping the details runs the pending jump at once followed by the customize
 * action.
 */
package com.belrebex.qoffice.biz.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dragon.freeza.AppContext;
import com.dragon.freeza.util.AppPrefs;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.framework.prefs.ClipboardHelper;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.customize.model.Customize;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.uban.R;

/**
 * 启动界面
 */
public class SplashActivity extends BaseActivity {
	private final static int SPLASH_DELAY_MS = 3000;
	private SimpleDraweeView pictureView;
	TextView detailView;
	Customize customize;

	private Runnable jumpRunnable;

	public static void start(Activity context) {
		Intent intent = new Intent(context, SplashActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		pictureView = (SimpleDraweeView) findViewById(R.id.spalash_picture);
		pictureView.setOnClickListener(this);
		detailView = (TextView) findViewById(R.id.spalash_detail);
		detailView.setOnClickListener(this);
		detailView.setVisibility(View.GONE);
		int showWelcome = AppPrefs.getInstance().getInt("Version");
		// A stored "Version" below 323 records the current version code and sends the user to the
		// guide after the delay.
		if (showWelcome == 0 || showWelcome < 323) {
			AppPrefs.getInstance().putInt("Version", ClipboardHelper.getVersionCode(this));
			checkGestureLock();
			logTopActivity();
		} else {
			String token = AccountManager.getInstance().getToken();
			if (TextUtils.isEmpty(token)) {
				goToLoginNow();
			} else {
				checkGestureOnStop();
				logTopActivity();
			}
		}
	}

	private void logTopActivity() {
		// For these account types the icon is hidden and a bundled picture is shown, which the
		// customize query may then replace.
		if (AccountManager.getInstance().isMasheng() || AccountManager.getInstance().isXiaoWo()) {
			findViewById(R.id.spalash_icon).setVisibility(View.GONE);
			pictureView.setImageResource(R.drawable.spalash_content);
		}
		ServiceManager.getInstance().getCustomizeManager().queryCustomizes(3, new CustomizeCallback(this, this));
	}

	final void setPicture(String url) {

		// An empty url keeps the current picture.
		if (!TextUtils.isEmpty(url)) {
			pictureView.setImageURI(Uri.parse(url));

		}
	}

	private void checkGestureLock() {
		jumpRunnable = new GuideRedirectRunnable(SplashActivity.this);
		AppContext.getInstance().getHandler().postDelayed(jumpRunnable, SPLASH_DELAY_MS);
	}

	private void checkGestureOnStop() {
		jumpRunnable = new MainRedirectRunnable(SplashActivity.this);
		AppContext.getInstance().getHandler().postDelayed(jumpRunnable, SPLASH_DELAY_MS);
	}

	private void goToLoginNow() {
		jumpRunnable = new LoginRedirectRunnable(SplashActivity.this);
		// With a zero delay the login jump still runs only after onCreate returns, through the
		// handler queue.
		AppContext.getInstance().getHandler().postDelayed(jumpRunnable, 0);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.spalash_detail:
			if (customize != null && !TextUtils.isEmpty(customize.getAction())) {

				// The delayed jump is removed and posted at once, followed by
				// ActionRedirectRunnable; posts on one handler run in order, so the jump runs
				// before the action.
				AppContext.getInstance().getHandler().removeCallbacks(jumpRunnable);
				AppContext.getInstance().getHandler().post(jumpRunnable);
				AppContext.getInstance().getHandler().post(new ActionRedirectRunnable(SplashActivity.this));
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
