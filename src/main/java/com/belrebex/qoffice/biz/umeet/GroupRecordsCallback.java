/*
 * Fills GroupPhoneRecordsActivity with loaded group call records. It makes the content layout
 * visible, replaces the activity's records list with the result and refreshes the views.
 */
package com.belrebex.qoffice.biz.umeet;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.vo.umeeting.PhoneRecordVo;

import java.util.List;

class GroupRecordsCallback extends DataCallback {
    final GroupPhoneRecordsActivity activity;

    GroupRecordsCallback(final GroupPhoneRecordsActivity activity, final Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onDataSuccess(final Object o) {
        this.onRecordsLoaded((List) o);
    }

    public void onRecordsLoaded(final List<PhoneRecordVo> list) {
        // 0 is View.VISIBLE, so the content shows even when the result is empty.
        this.activity.contentLayout.setVisibility(0);
        this.activity.records.clear();
        // clear runs first, so a null result leaves an empty list rather than the old entries.
        if (list != null) {
            this.activity.records.addAll(list);
        }
        this.activity.refreshViews();
    }
}
