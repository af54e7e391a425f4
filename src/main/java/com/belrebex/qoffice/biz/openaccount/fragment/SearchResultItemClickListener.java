/*
 * Opens the detail screen for the tapped search result and logs an analytics event, reading the
 * account list from the result fragment that owns it.
 */
package com.belrebex.qoffice.biz.openaccount.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.belrebex.qoffice.biz.openaccount.OpenAccountDetailActivity;
import com.umeng.analytics.MobclickAgent;

class SearchResultItemClickListener implements AdapterView.OnItemClickListener {
    final AddOpenAccountResultFragment owner;

    SearchResultItemClickListener(AddOpenAccountResultFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The check skips a null list and any position at or past the end of accounts, so no
        // detail screen opens for those taps.
        if (null != owner.accounts && owner.accounts.size() > position) {
            OpenAccountDetailActivity.start(owner.getActivity(), owner.accounts.get(position));
            MobclickAgent.onEvent(owner.getActivity(), "serviceaccount_search_serviceaccount_click");
        }
    }
}
