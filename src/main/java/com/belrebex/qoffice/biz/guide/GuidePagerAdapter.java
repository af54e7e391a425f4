/*
 * Creates an ImageView for a page when the ViewPager asks and removes it when the pager destroys
 * that page, so the container holds only the pages the pager keeps alive.
 */
package com.belrebex.qoffice.biz.guide;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One full-screen picture per guide page.
 */
class GuidePagerAdapter extends PagerAdapter {

	private final int[] pages;

	GuidePagerAdapter(int[] pages) {
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so an identity check is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView page = new ImageView(container.getContext());
		page.setScaleType(ImageView.ScaleType.CENTER_CROP);
		page.setImageResource(pages[position]);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
