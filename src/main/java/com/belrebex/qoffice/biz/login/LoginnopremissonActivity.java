/*
 * Shows organisation info fetched for a phone number in an expandable list. onCreate reads the
 * mobile extra, sets up the list, then asks ILoginManager.getUidOrgInfo for that number, and
 * ContactListCallback handles the result.
 */
package com.belrebex.qoffice.biz.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.login.ILoginManager;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.uban.R;

public class LoginnopremissonActivity extends BaseActivity {
	ExpandableListView expandableList;
	ContactListAdapter adapter;
	private ILoginManager loginManager;
	private String mobile;

	public static void start(Context context, String mobile) {
		Intent intent = new Intent(context, LoginnopremissonActivity.class);
		intent.putExtra("mobile", mobile);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loginnopremisson);
		mobile = getIntent().getStringExtra("mobile");
		// The mobile extra must be present, because replace is called on it; spaces are removed
		// before it is sent.
		mobile = mobile.replace(" ", "");
		initBackButton();
		logTopActivity();
		checkGestureLock();
	}

	/**
	 * 初始化界面上的组件
	 */
	private void logTopActivity() {
		expandableList = (ExpandableListView) findViewById(R.id.loginp_expandableListView);
		expandableList.setOnGroupClickListener(new GroupClickListener(this));
		expandableList.setVisibility(View.VISIBLE);
		// Group headers get no expand indicator, and group clicks go to GroupClickListener.
		expandableList.setGroupIndicator(null);
	}

	private void checkGestureLock() {
		loginManager = ServiceManager.getInstance().getLoginManager();
		// The loading state is shown before the request, and ContactListCallback receives the
		// answer.
		showLoading();
		loginManager.getUidOrgInfo(mobile, new ContactListCallback(this, this));
	}

}
