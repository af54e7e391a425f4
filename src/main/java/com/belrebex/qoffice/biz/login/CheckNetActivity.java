/*
 * Runs a reachability check on one screen. onCreate binds the views and gives one
 * CheckNetClickListener to the start, phone and exit views. startNetCheck hides the hint, shows
 * the progress views, disables the button and hands a NetCheckRunnable to runAsync. showResult,
 * called back on the main thread, swaps the loading view for the success or fail view and
 * re-enables the button.
 */
package com.belrebex.qoffice.biz.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.belrebex.uban.R;

/**
 * Network check from the login help menu: whether the device has a network and reaches the
 * server. The start button turns into "check again" after the first result.
 */
public class CheckNetActivity extends BaseActivity {
	Button startButton;
	View loadingView;
	View resultView;
	View successView;
	View failView;
	View checkingView;
	View hintView;
	ConfirmDialog callDialog;

	public static void start(Context context) {
		context.startActivity(new Intent(context, CheckNetActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_net);
		initBackButton();
		((TextView) findViewById(R.id.title)).setText(R.string.checknet_title);
		startButton = (Button) findViewById(R.id.btn_start);
		loadingView = findViewById(R.id.checknet_loading);
		resultView = findViewById(R.id.checknet_result);
		successView = findViewById(R.id.checknet_success);
		failView = findViewById(R.id.checknet_fail);
		checkingView = findViewById(R.id.checknet_checking);
		hintView = findViewById(R.id.checknet_hint);
		// One listener instance serves all three clickable views.
		CheckNetClickListener listener = new CheckNetClickListener(this);
		startButton.setOnClickListener(listener);
		findViewById(R.id.tv_phoneNum).setOnClickListener(listener);
		findViewById(R.id.btn_exit).setOnClickListener(listener);
	}

	/**
	 * Checks in the background; showResult gets the answer on the main thread.
	 */
	final void startNetCheck() {
		hintView.setVisibility(View.GONE);
		checkingView.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.VISIBLE);
		// The button stays disabled until showResult, so a second check cannot start while one is
		// running.
		startButton.setEnabled(false);
		runAsync("checkNet", new NetCheckRunnable(this));
	}

	final void showResult(boolean reachable) {
		loadingView.setVisibility(View.GONE);
		resultView.setVisibility(View.VISIBLE);
		// After each check exactly one of the success and fail views is visible.
		successView.setVisibility(reachable ? View.VISIBLE : View.GONE);
		failView.setVisibility(reachable ? View.GONE : View.VISIBLE);
		startButton.setText(R.string.checknet_recheck);
		startButton.setEnabled(true);
	}
}
