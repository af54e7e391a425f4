/*
 * Multi-organisation page: it takes the grouped entries from its host, which must implement
 * ContactGroupData, and uses the map's keys, in iteration order, as page names. Those pages are
 * served through a ViewPager with FragmentAdapter. Page changes go to MullPageChangeListener,
 * which receives this fragment. The first page's name is reported while the view is created,
 * because ViewPager fires no selection event for its initial page.
 */
package com.belrebex.qoffice.biz.persondetail.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.qoffice.biz.BaseFragment;
import com.belrebex.qoffice.biz.persondetail.adapter.FragmentAdapter;
import com.belrebex.qoffice.biz.persondetail.callback.ContactGroupData;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A colleague in several organisations: one page per organisation. The page shown is reported
 * to the activity by its organisation name.
 */
public class MullFragment extends BaseFragment {
    /**
     * Organisation names in page order, as handed to the adapter, so index i names page i.
     */
    List<String> pageNames;

    public static MullFragment newInstance() {
        return new MullFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_person_multi, container, false);
        ContactGroupData data = (ContactGroupData) getActivity();
        // Copying the key set into a list fixes an order that can be indexed by position; a null
        // map would throw here.
        pageNames = new ArrayList<>(data.getDataMap().keySet());
        ViewPager pager = (ViewPager) view.findViewById(R.id.view_pager);
        pager.setAdapter(new FragmentAdapter(getChildFragmentManager(), pageNames, data));
        pager.addOnPageChangeListener(new MullPageChangeListener(this));
        // Guarded on emptiness so a host with no groups gets no selectPage call.
        if (getPageListener() != null && !pageNames.isEmpty()) {
            getPageListener().selectPage(pageNames.get(0));
        }
        return view;
    }

    PageListener getPageListener() {
        // Null when the host does not implement PageListener, which makes page reporting optional.
        return getActivity() instanceof PageListener ? (PageListener) getActivity() : null;
    }

    public interface PageListener {
        void selectPage(String name);
    }
}
