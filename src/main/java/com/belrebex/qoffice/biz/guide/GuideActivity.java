/*
 * The fromSetting extra, read once in onCreate, decides where the start button leads. The pages
 * come from the fixed PAGES array, and onClick either starts login and finishes, or only finishes.
 */
package com.belrebex.qoffice.biz.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.uban.R;

/**
 * The welcome pages, swiped through. Shown on the first start after an install or update, then
 * the start button goes on to the login screen (which passes a logged-in user to the main
 * screen); opened from About (fromSetting) it only closes.
 */
public class GuideActivity extends BaseActivity {
	private static final int[] PAGES = {R.drawable.guide_page_1, R.drawable.guide_page_2, R.drawable.guide_page_3};
	private boolean fromSetting;

	public static void start(Context context, boolean fromSetting) {
		Intent intent = new Intent(context, GuideActivity.class);
		intent.putExtra("fromSetting", fromSetting);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		// Defaults to false, so a launch without the extra takes the first-start path and ends on
		// the login screen.
		fromSetting = getIntent().getBooleanExtra("fromSetting", false);
		((ViewPager) findViewById(R.id.guide_pager)).setAdapter(new GuidePagerAdapter(PAGES));
		findViewById(R.id.guide_start).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.guide_start) {
			if (!fromSetting) {
				LoginActivity.start(this);
			}
			// finish runs on both paths, so the guide never stays on the back stack behind the
			// next screen.
			finish();
		} else {
			super.onClick(v);
		}
	}
}
