/*
 * Click handler bound to one call record: on a tap it passes the record's meetId, member list and
 * single-meeting flag to the listener held by its PhoneRecordListAdapter.
 */
package com.belrebex.qoffice.biz.umeet.adapter;

import android.view.View;

import com.belrebex.framework.vo.umeeting.PhoneRecordVo;

class CallRecordClickListener implements View.OnClickListener {
    final PhoneRecordListAdapter adapter;
    final PhoneRecordVo record;

    CallRecordClickListener(PhoneRecordListAdapter adapter, PhoneRecordVo record) {
        this.adapter = adapter;
        this.record = record;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onFastCallClicked(record.meetId, record.umeetMembers, record.isSingleMeeting());
    }
}
