/*
 * Records the gender picked in the profile screen's radio group into the activity's profile and
 * logs an analytics event for the choice.
 */
package com.belrebex.qoffice.biz.pedometer;

import android.widget.RadioGroup;

class GenderCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final ProfileActivity activity;

    GenderCheckedListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // The checked id is matched against the two buttons; any other id, such as -1 when the
        // group is cleared, leaves the profile unchanged.
        if (i == activity.rbMail.getId()) {
            com.umeng.analytics.MobclickAgent.onEvent(activity.context, "personalinfor_male_click");
            activity.profile.isMan = true;
        } else if (i == activity.rbFemail.getId()) {
            com.umeng.analytics.MobclickAgent.onEvent(activity.context, "personalinfor_female_click");
            activity.profile.isMan = false;
        }
    }
}
