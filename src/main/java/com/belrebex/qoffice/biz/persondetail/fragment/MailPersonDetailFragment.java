/*
 * Single-row page for a contact known only by mail: it reads the address from the hosting
 * PersonDetailActivity and adds one row through SinFragment.addRow. A tap on the row opens a
 * mailto: compose screen. The host must be a PersonDetailActivity, or the cast throws.
 */
package com.belrebex.qoffice.biz.persondetail.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belrebex.qoffice.biz.BaseFragment;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.uban.R;

/**
 * A person known only by his mail address; a tap writes to him.
 */
public class MailPersonDetailFragment extends BaseFragment {

    public static MailPersonDetailFragment newInstance() {
        return new MailPersonDetailFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_person_single, container, false);
        // email is final so the anonymous listener can capture it; an empty or null address makes
        // addRow add nothing, leaving the page blank.
        final String email = ((PersonDetailActivity) getActivity()).getContactEmail();
        SinFragment.addRow(inflater, (LinearLayout) view.findViewById(R.id.info_layout), getString(R.string.person_email),
                email, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_SENDTO with a mailto: URI limits the handlers to mail apps.
                        startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
                    }
                }, null);
        return view;
    }
}
