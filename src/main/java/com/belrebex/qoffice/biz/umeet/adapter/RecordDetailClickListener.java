/*
 * Opens RecordDetailActivity for the record bound to a list row, after logging two analytics
 * events. The adapter is kept only for its context, which serves both for logging and for starting
 * the activity.
 */
package com.belrebex.qoffice.biz.umeet.adapter;

import android.view.View;

import com.belrebex.framework.service.file.DataClick;
import com.belrebex.framework.vo.umeeting.PhoneRecordVo;
import com.belrebex.qoffice.biz.umeet.RecordDetailActivity;
import com.umeng.analytics.MobclickAgent;

class RecordDetailClickListener implements View.OnClickListener {
    final PhoneRecordVo record;
    final PhoneRecordListAdapter adapter;

    RecordDetailClickListener(PhoneRecordListAdapter adapter, PhoneRecordVo record) {
        this.adapter = adapter;
        this.record = record;
    }

    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(this.adapter.context, "calllogdetailbutton_click");
        DataClick.onEvent(602);
        RecordDetailActivity.start(this.adapter.context, this.record, false, 2);
    }
}
