/*
 * Switch listener that only records analytics. Each change of the toggle sends a named event
 * through MobclickAgent and a numeric code through DataClick, with one pair for off and another
 * for on.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.widget.CompoundButton;

import com.belrebex.framework.service.file.DataClick;

class CallAssistantCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final BaseSettingActivity activity;

    CallAssistantCheckedListener(BaseSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Unchecked sends the selectoff event with code 501, and checked sends select with 502. No
        // setting is stored here.
        if (!isChecked) {
            com.umeng.analytics.MobclickAgent.onEvent(this.activity, "callassistant_selectoff");
            DataClick.onEvent(501);
        } else {
            com.umeng.analytics.MobclickAgent.onEvent(this.activity, "callassistant_select");
            DataClick.onEvent(502);
        }
    }
}
