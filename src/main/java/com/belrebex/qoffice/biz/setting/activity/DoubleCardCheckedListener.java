/*
 * Switch listener that writes the toggle state into the global AppPrefs under the doublecard key.
 * It stores true when checked and false when unchecked, so the saved flag follows the last change.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.widget.CompoundButton;

import com.dragon.freeza.util.AppPrefs;

class DoubleCardCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final BaseSettingActivity activity;

    DoubleCardCheckedListener(BaseSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            AppPrefs.getGlobal().put("doublecard", true);
        } else {
            AppPrefs.getGlobal().put("doublecard", false);
        }
    }
}
