/*
 * Subclasses override the empty load and save hooks and use the shared AppPrefs instance. The
 * progress helpers pass through to the base activity's dialog.
 */
package com.belrebex.qoffice.biz.setting;

import android.widget.TextView;

import com.dragon.freeza.util.AppPrefs;
import com.belrebex.qoffice.biz.BaseActivity;

/**
 * Base of the settings screens: loadSettings fills the views each time the screen shows, and
 * saveSettings stores what they hold when it goes to the background.
 */
public class BasicSettingActivity extends BaseActivity {

	protected AppPrefs prefs = AppPrefs.getInstance();

	protected void initTitleBar() {
		initBackButton();
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadSettings();
	}

	@Override
	protected void onPause() {
		// The hook runs before the base onPause.
		saveSettings();
		super.onPause();
	}

	protected void loadSettings() {
	}

	protected void saveSettings() {
	}

	protected boolean isSettingEmpty() {
		return false;
	}

	protected void setViewText(TextView view, String text) {
		view.setText(text);
	}

	public void showProgressDialog(String message) {
		showProgress(message, false);
	}

	public void hideProgressDialog() {
		dismissProgress();
	}
}
