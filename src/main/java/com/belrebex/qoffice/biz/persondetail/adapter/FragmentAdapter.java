/*
 * Supplies one view pager page per title. Each page is a new fragment built from the shared
 * contact data and given the list stored under its title in the data map. Page count and page
 * titles come directly from the titles list.
 */
package com.belrebex.qoffice.biz.persondetail.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.belrebex.qoffice.biz.persondetail.callback.ContactGroupData;
import com.belrebex.qoffice.biz.persondetail.fragment.SinFragment;

import java.util.List;

public class FragmentAdapter extends FragmentStatePagerAdapter {
    private List<String> titles;
    private ContactGroupData contactData;

    public FragmentAdapter(FragmentManager fm, List<String> titles, ContactGroupData contactData) {
        super(fm);
        this.titles = titles;
        this.contactData = contactData;
    }

    @Override
    public Fragment getItem(int position) {

        // The title is the map key. For example, position 1 with titles ["A","B"] reads the list
        // under "B". A missing data map or key gives the fragment a null list.
        SinFragment fragment = SinFragment.newInstance(contactData);
        String key = titles.get(position);
        List list = null;
        if (contactData != null && contactData.getDataMap() != null) {
            list = (List) contactData.getDataMap().get(key);
        }
        fragment.setData(list);
        return fragment;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
