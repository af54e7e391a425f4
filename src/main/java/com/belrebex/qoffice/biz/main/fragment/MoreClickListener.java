/*
 * Click handler that opens SettingActivity from the hosting activity of the given CenterFragment.
 */
package com.belrebex.qoffice.biz.main.fragment;

import android.view.View;

import com.belrebex.qoffice.biz.setting.activity.SettingActivity;

/**
 * The "more" entry of the app tab opens the settings.
 */
class MoreClickListener implements View.OnClickListener {
    final CenterFragment fragment;

    MoreClickListener(CenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // getActivity is read at click time, so it follows the fragment's current host.
        SettingActivity.start(fragment.getActivity());
    }
}
