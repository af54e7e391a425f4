/*
 * Opens the detail page of the tapped approval in the web view, scoped to that approval's
 * organization.
 */
package com.belrebex.qoffice.biz.releaseNotes.approve;

import android.view.View;
import android.widget.AdapterView;

import com.belrebex.qoffice.biz.common.CommonWebViewActivity;
import com.belrebex.uban.R;

class ApproveItemClickListener implements AdapterView.OnItemClickListener {

    final ApproveListActivity activity;

    ApproveItemClickListener(ApproveListActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The row id, not the position, indexes approves, so this relies on the adapter returning
        // each approval's index as its id. applyType indexes APPLY_TYPE_CODES, and the chosen code
        // becomes the page fragment, so applyType must be 0 to 3.
        CommonWebViewActivity.startForOrg(view.getContext(), "https://approve.api.corp.example/approve/app/detail.html?applyId=" + activity.approves.get((int)id).applyId + "&pageType=tome&cookieEnable=true#" + ApproveListActivity.APPLY_TYPE_CODES[activity.approves.get((int)id).applyType], activity.getString(R.string.approvement), activity.approves.get((int)id).orgId);
    }
}
