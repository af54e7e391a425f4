/*
 * Opens a tapped announcement in CommonWebViewActivity, passing its org id and id as query
 * parameters.
 */
package com.belrebex.qoffice.biz.announcement;

import android.view.View;
import android.widget.AdapterView;

import com.belrebex.qoffice.biz.common.CommonWebViewActivity;
import com.belrebex.uban.AppConfig;
import com.belrebex.uban.R;

class ItemOpenListener implements AdapterView.OnItemClickListener {
    final AnnouncementListActivity activity;

    ItemOpenListener(AnnouncementListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 3 reads index 2; with orgId 7 and id 42 the address ends in ?orgId=7&id=42.
        CommonWebViewActivity.openWithAllOptions(activity, AppConfig.announcementUrl + "?orgId=" + activity.announcements.get(position - 1).orgId + "&id=" + activity.announcements.get(position - 1).id, activity.getString(R.string.annoument_company), true, false, true);
    }
}
