/*
 * Replaces the activity's approvals with the query result and refreshes the adapter. It then
 * scrolls relative to the count saved at the last refresh and closes the refresh header.
 */
package com.belrebex.qoffice.biz.releaseNotes.approve;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.service.approve.model.ApproveVo;

import java.util.List;

/**
 * 审批列表加载回调
 *
 */
class ApproveQueryCallback extends DataCallback<List<ApproveVo>> {

    final ApproveListActivity activity;

    ApproveQueryCallback(ApproveListActivity activity, Context context) {
        super(context);

        this.activity =activity;
    }

    @Override
    public void onDataSuccess( List<ApproveVo> result) {

        showApproves(result);
    }

    public void showApproves( List<ApproveVo> result) {

        activity.approves.clear();
        activity.approves.addAll(result);
        activity.adapter.notifyDataSetChanged();
        // For example, 10 rows before a refresh and 20 now gives scrollToItem(11). On the first
        // load previousCount is 0, so the argument is size + 1.
        activity.scrollToItem(activity.approves.size() - activity.previousCount + 1);
        activity.refreshListView.onRefreshComplete(false, true);
    }
}
