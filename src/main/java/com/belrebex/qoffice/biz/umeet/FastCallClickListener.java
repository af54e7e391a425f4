/*
 * Handles actions from rows of the phone record list for GroupPhoneRecordsActivity. A fast-call
 * tap starts a group call with the row's members only when no floating meeting service is running
 * and the network is up; otherwise a toast explains why. The page-selected action asks the
 * activity to confirm deleting the record at that index.
 */
package com.belrebex.qoffice.biz.umeet;

import com.belrebex.framework.service.file.DataClick;
import com.belrebex.framework.vo.umeeting.PhoneMemberVo;
import com.belrebex.qoffice.biz.umeet.adapter.PhoneRecordListAdapter;
import com.belrebex.qoffice.biz.umeet.floating.FloatService;
import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

class FastCallClickListener implements PhoneRecordListAdapter.RecordActionListener {
    final GroupPhoneRecordsActivity activity;

    FastCallClickListener(GroupPhoneRecordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFastCallClicked(String groupId, ArrayList<PhoneMemberVo> records, boolean isNeedCallMe) {
        // The running-meeting check comes first, so an active floating meeting blocks a new call
        // even when the network is available.
        if(FloatService.isRunning(this.activity)) {
            this.activity.showToast(this.activity.getString(R.string.in_meeting_tips));
        }else if (CommonUtils.isNetworkAvailable()) {
            // Two analytics events are recorded before the call activity starts.
            MobclickAgent.onEvent(this.activity, "calllogfastcallbutton_click");
            DataClick.onEvent(601);
            GroupPhoneCallActivity.startCallWithMembers(this.activity, records);
        } else {
            this.activity.showToast(this.activity.getString(R.string.no_network));
        }
    }

    @Override
    public void onPageSelected(int index) {
        this.activity.confirmDeleteRecord(index);
    }
}
