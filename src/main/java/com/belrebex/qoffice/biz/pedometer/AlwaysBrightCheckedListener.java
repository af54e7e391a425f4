/*
 * Toggles an always-bright mode on the run screen. Checking it shows the brightness slider, sets a
 * long system screen-off timeout and applies the current brightness. Unchecking it hides the
 * slider and hands window brightness back to the system. In both cases the flag is saved to
 * preferences.
 */
package com.belrebex.qoffice.biz.pedometer;

import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;

import com.dragon.freeza.util.AppPrefs;

class AlwaysBrightCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final RunModeActivity activity;

    AlwaysBrightCheckedListener(RunModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            com.umeng.analytics.MobclickAgent.onEvent(activity.context, "screenalwaysbright_click");
            activity.seekLayout.setVisibility(View.VISIBLE);
            activity.logTopActivity();
            // 9000000 ms is 150 minutes; this writes the system-wide setting, not a window flag.
            activity.screenSettings.setScreenOffTimeout(9000000);
            // The slider and the window both take the system value minus one; for example, a
            // system value of 128 becomes 127.
            activity.seekBar.setProgress(activity.screenSettings.getScreenBrightness() - 1);
            activity.setBrightness(activity.screenSettings.getScreenBrightness() - 1);
            activity.alwaysBright = true;
        } else {
            activity.seekLayout.setVisibility(View.GONE);
            activity.checkGestureLock();
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // A window brightness of -1 tells WindowManager to follow the system brightness again.
            lp.screenBrightness = -1;
            activity.getWindow().setAttributes(lp);
            activity.alwaysBright = false;
        }
        // This runs after either branch, so the saved value always matches the alwaysBright flag
        // just set.
        AppPrefs.getInstance().put("isAlwaysBright", activity.alwaysBright);
    }
}
