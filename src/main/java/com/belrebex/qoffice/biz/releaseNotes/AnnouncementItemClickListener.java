/*
 * Opens the tapped announcement in the shared web-view screen. The address is built from the
 * announcement's organization id and id, read from the owning list activity's announcements.
 */
package com.belrebex.qoffice.biz.releaseNotes;

import android.view.View;
import android.widget.AdapterView;

import com.belrebex.qoffice.biz.common.CommonWebViewActivity;
import com.belrebex.uban.R;

/**
 * item点击事件
 *
 */
class AnnouncementItemClickListener implements AdapterView.OnItemClickListener {

    final AnnouncementListActivity activity;

    /**
     * 构造函数
     * @param activity
     */
    AnnouncementItemClickListener(AnnouncementListActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Position is reduced by one before indexing announcements, so tapping position 1 opens
        // announcements[0], and position 0 is taken not to be an announcement row. The three
        // boolean flags go unchanged to startWithOptions.
        CommonWebViewActivity.startWithOptions(activity,
                "http://admin.corp.example/announcement?orgId="
                        + activity.announcements.get(position - 1).orgId
                        + "&id="
                        + activity.announcements.get(position - 1).id, activity.getString(R.string.annoument_company),
                true, false, true);
    }
}
