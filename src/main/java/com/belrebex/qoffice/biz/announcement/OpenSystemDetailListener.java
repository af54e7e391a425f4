/*
 * Opens SystemDetailActivity with the literal "2", the same value the list activity clears an
 * unread conversation for on destroy.
 */
package com.belrebex.qoffice.biz.announcement;

import android.view.View;

import com.belrebex.qoffice.biz.im.SystemDetailActivity;

class OpenSystemDetailListener implements View.OnClickListener {
    final AnnouncementListActivity activity;

    OpenSystemDetailListener(AnnouncementListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SystemDetailActivity.start(activity, "2");
    }
}
