/*
 * Acts as a one-shot global-layout callback: after the ImageDotView is first laid out, it
 * unregisters itself, selects the dot for the ViewPager's current page, and then makes the dot
 * view the pager's page-change listener.
 */
package com.belrebex.qoffice.widget;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.ViewTreeObserver;

class ImageDotViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final ImageDotView dotView;
	final ViewPager viewPager;

	ImageDotViewLayoutListener(ImageDotView dotView, ViewPager viewPager) {
		this.dotView = dotView;
		this.viewPager = viewPager;
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public void onGlobalLayout() {
		// API 16 renamed the removal method, so older devices need the deprecated name.
		if (Build.VERSION.SDK_INT >= 16) {
			dotView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		} else {
			dotView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
		dotView.setSelection(viewPager.getCurrentItem());
		viewPager.setOnPageChangeListener(dotView);
	}
}
