/*
 * Single-row page for a friend outside the organisation: it reads the mobile and name from
 * PersonDetailActivity and adds one mobile row through SinFragment.addRow. A tap on the row hands
 * the number to CallDialogHelper's call options.
 */
package com.belrebex.qoffice.biz.persondetail.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belrebex.qoffice.biz.BaseFragment;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.biz.persondetail.call.CallDialogHelper;
import com.belrebex.uban.R;

/**
 * A friend who is no colleague: his mobile, which opens the call options.
 */
public class NotColleagueIsFriendsFragment extends BaseFragment {

    public static NotColleagueIsFriendsFragment newInstance() {
        return new NotColleagueIsFriendsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_person_single, container, false);
        final PersonDetailActivity activity = (PersonDetailActivity) getActivity();
        final String mobile = activity.getContactMobile();
        SinFragment.addRow(inflater, (LinearLayout) view.findViewById(R.id.info_layout), getString(R.string.person_mobile),
                mobile, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The mobile is non-empty here, because addRow adds no row, and so no
                        // listener, for a null or empty value; length() is therefore safe. Exactly
                        // 11 characters counts as a mobile, and an empty string is passed as the
                        // id.
                        CallDialogHelper.newInstance().showCallOptions(activity, mobile, false, mobile.length() == 11,
                                activity.getContactName(), "");
                    }
                }, null);
        return view;
    }
}
