/*
 * Builds the page for a non-colleague in two steps. onCreateView inflates the layout, keeps
 * infoLayout, and hands the activity's current friend flag to NotColleagueStatusCallback through
 * applyResult. showFriendView is the package-visible step that fills the rows. It clears
 * infoLayout first, so it can run again with a new flag without duplicating rows.
 */
package com.belrebex.qoffice.biz.persondetail.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belrebex.framework.vo.contacts.CloudContactVo;
import com.belrebex.qoffice.biz.BaseFragment;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.biz.persondetail.call.CallDialogHelper;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A person who is no colleague and was not known as a friend: his numbers, callable once the
 * friendship check says he is a friend (a phone contact's numbers always are), and for a phone
 * contact its mail addresses, company, job and address.
 */
public class NotColleagueNotFriendsFragment extends BaseFragment {
    /**
     * Kept from onCreateView so showFriendView can refill it; it is null until the view exists, so
     * showFriendView must not run earlier.
     */
    private LinearLayout infoLayout;

    public static NotColleagueNotFriendsFragment newInstance() {
        return new NotColleagueNotFriendsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_person_single, container, false);
        infoLayout = (LinearLayout) view.findViewById(R.id.info_layout);
        PersonDetailActivity activity = (PersonDetailActivity) getActivity();
        // The inflater is passed along so the rows can be inflated later, outside onCreateView.
        new NotColleagueStatusCallback(this, activity, inflater).applyResult(activity.isFriend());
        return view;
    }

    void showFriendView(boolean isFriend, LayoutInflater inflater) {
        final PersonDetailActivity activity = (PersonDetailActivity) getActivity();
        CloudContactVo contact = activity.getCloudContact();
        // Clearing first means a repeated call replaces the rows rather than appending to them.
        infoLayout.removeAllViews();
        List<String> numbers = new ArrayList<>();
        // A phone contact's number list takes precedence; otherwise the activity's single mobile
        // is used; with neither, no number rows appear.
        if (contact != null && contact.number != null) {
            numbers.addAll(contact.number);
        } else if (activity.getContactMobile() != null) {
            numbers.add(activity.getContactMobile());
        }
        // Worked cases: not a friend and no phone contact gives rows with no tap action; a phone
        // contact is callable whatever the friend flag says.
        boolean callable = isFriend || contact != null;
        for (final String number : numbers) {
            // A null row click leaves the row without a click listener, and no call icon is ever
            // shown here.
            SinFragment.addRow(inflater, infoLayout, getString(R.string.person_mobile), number, !callable ? null
                    : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // number is non-empty because addRow skips empty values; exactly 11 characters
                    // counts as a mobile.
                    CallDialogHelper.newInstance().showCallOptions(activity, number, false, number.length() == 11,
                            activity.getContactName(), "");
                }
            }, null);
        }
        if (contact != null) {
            if (contact.email != null) {
                for (String mail : contact.email) {
                    SinFragment.addRow(inflater, infoLayout, getString(R.string.person_email), mail, null, null);
                }
            }
            // addRow drops empty values, so a missing company, job or location leaves no row.
            SinFragment.addRow(inflater, infoLayout, getString(R.string.person_org), contact.company, null, null);
            SinFragment.addRow(inflater, infoLayout, getString(R.string.person_title), contact.job, null, null);
            SinFragment.addRow(inflater, infoLayout, getString(R.string.person_address), contact.location, null, null);
        }
    }
}
