/*
 * Calls the info activity's checkGestureOnStop each time a ViewPager page is selected; the scroll
 * callbacks do nothing.
 */
package com.belrebex.qoffice.biz.rolodex;

import android.support.v4.view.ViewPager;

class RolodexPageChangeListener implements ViewPager.OnPageChangeListener {

	final RolodexInfoActivity activity;

	RolodexPageChangeListener(RolodexInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		activity.checkGestureOnStop();
	}

}
