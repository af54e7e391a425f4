/*
 * Supplies the two tabs of the record screen, titled from TITLE_RES_IDS, from a caller-owned list
 * of fragments. replaceFragment swaps the fragment in a slot. getItemPosition reports fragments no
 * longer in the list as POSITION_NONE, so the pager drops them on the next notifyDataSetChanged.
 */
package com.belrebex.qoffice.biz.umeet.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.belrebex.uban.R;

import java.util.ArrayList;

public class PhoneRecordPagerAdapter extends FragmentStatePagerAdapter {
    private Context context;
    private ArrayList<Fragment> fragments;
    public static final int[] TITLE_RES_IDS = new int[]{
            R.string.all,
            R.string.missed
    };

    public PhoneRecordPagerAdapter(FragmentManager fm, Context context, ArrayList<Fragment> fragments) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
    }

    /**
     * Index 0 replaces the first slot, and any other index replaces the second. The pager sees the
     * change only after notifyDataSetChanged.
     */
    public void replaceFragment(int index, Fragment fragment) {
        if(index==0) {
            fragments.remove(0);
            fragments.add(0, fragment);
        } else {
            fragments.remove(1);
            fragments.add(1, fragment);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        if(object==null || !fragments.contains(object)) {
            return POSITION_NONE;
        } else {
            // Returns the fragment's current slot, so a fragment that is still present keeps its
            // page.
            for(int i=0; i<fragments.size(); i++) {
                if(fragments.get(i).equals(object)) {
                    return i;
                }
            }
            return POSITION_NONE;
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(TITLE_RES_IDS[position % TITLE_RES_IDS.length]);
    }

    @Override
    public int getCount() {
        // The page count comes from the title array, so the fragments list needs at least two
        // entries for getItem.
        return TITLE_RES_IDS.length;
    }
}
