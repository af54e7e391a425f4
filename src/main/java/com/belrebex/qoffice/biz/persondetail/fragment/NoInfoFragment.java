/*
 * Placeholder page with a fixed layout that reads nothing from its host, so it works under any
 * activity.
 */
package com.belrebex.qoffice.biz.persondetail.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.qoffice.biz.BaseFragment;
import com.belrebex.uban.R;

/**
 * Shown when nothing is known of the person.
 */
public class NoInfoFragment extends BaseFragment {

    public static NoInfoFragment newInstance() {
        return new NoInfoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_person_no_info, container, false);
    }
}
