/*
 * When its view is clicked, logs an analytics event and starts the group call flow from
 * GroupPhoneRecordsActivity through startCallFromSelection.
 */
package com.belrebex.qoffice.biz.umeet;

import android.view.View;

class ServiceCallClickListener implements View.OnClickListener {
    final GroupPhoneRecordsActivity activity;

    ServiceCallClickListener(final GroupPhoneRecordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        com.umeng.analytics.MobclickAgent.onEvent(activity, "calllogservicecall_click");
        GroupPhoneCallActivity.startCallFromSelection(activity);
    }
}
