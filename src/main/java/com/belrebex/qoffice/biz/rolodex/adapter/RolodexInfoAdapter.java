/*
 * Pages a RolodexInfoFragment for each title, creating each with that title and its page index.
 * currentFragment holds whichever fragment getItem created last. getCurrentCount returns that
 * fragment's view height, or 0 before any page exists.
 */
package com.belrebex.qoffice.biz.rolodex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belrebex.qoffice.biz.rolodex.fragment.RolodexInfoFragment;

import java.util.List;

public class RolodexInfoAdapter extends FragmentPagerAdapter {

	private RolodexInfoFragment currentFragment = null;
	private List<String> titles = null;

	public RolodexInfoAdapter(FragmentManager fm, List<String> titles) {
		super(fm);
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {

		currentFragment = RolodexInfoFragment.newInstance(titles.get(position), position);

		return currentFragment;
	}

	@Override
	public int getCount() {

		return titles.size();
	}

	public int getCurrentCount() {
		if (currentFragment != null) {
			return currentFragment.getViewHeight();
		}
		return 0;
	}

}
