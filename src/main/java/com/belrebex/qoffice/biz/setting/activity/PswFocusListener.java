/*
 * Focus listener shared by the password form's fields that recolours the underline of the field
 * whose focus changed. It uses the link colour when the field gains focus and the not-chosen line
 * colour when it loses focus. The view id decides which underline changes: line0, line1 or line2.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.view.View;

import com.belrebex.uban.R;

class PswFocusListener implements View.OnFocusChangeListener {

    final SettingPswActivity activity;

    PswFocusListener(SettingPswActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.etOldPsw) {
            if (hasFocus) {
                this.activity.line0.setBackgroundColor(this.activity.getResources().getColor(R.color.s_text_link_color));
            } else {
                this.activity.line0.setBackgroundColor(this.activity.getResources().getColor(R.color.settingpassword_notchoice_line));
            }
        } else if (v.getId() == R.id.etPsw) {
            if (hasFocus) {
                this.activity.line1.setBackgroundColor(this.activity.getResources().getColor(R.color.s_text_link_color));
            } else {
                this.activity.line1.setBackgroundColor(this.activity.getResources().getColor(R.color.settingpassword_notchoice_line));
            }
        } else if (hasFocus) {
            this.activity.line2.setBackgroundColor(this.activity.getResources().getColor(R.color.s_text_link_color));
        } else {
            this.activity.line2.setBackgroundColor(this.activity.getResources().getColor(R.color.settingpassword_notchoice_line));
        }
    }
}
