/*
 * Toggles the add panel under the chat input against the soft keyboard on each tap. A hidden or
 * zero-height panel, a showing keyboard, or a gone add grid all lead to showing the panel with the
 * add grid. If the add grid is already up, the keyboard comes back and the add grid is hidden.
 */
package com.belrebex.qoffice.biz.im;

import android.view.View;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;

class AddButtonClickListener implements View.OnClickListener {

    final ChatDetailActivity activity;

    AddButtonClickListener(ChatDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.mPanelLy.getHeight() == 0 || !activity.mPanelLy.isVisible()) {
            KPSwitchConflictUtil.showPanel(activity.mPanelLy);
            KeyboardUtil.hideKeyboard(activity.inputEdit);
            activity.showAddPanel();
        } else {
            // The panel is visible but the keyboard is up, so the panel takes the keyboard's place
            // without a separate hideKeyboard call.
            if (activity.mPanelLy.isKeyboardShowing()) {
                KPSwitchConflictUtil.showPanel(activity.mPanelLy);
                activity.showAddPanel();
            } else {
                if (activity.mAddGridView.getVisibility() == View.GONE) {
                    KPSwitchConflictUtil.showPanel(activity.mPanelLy);
                    activity.showAddPanel();
                } else {
                    KPSwitchConflictUtil.showKeyboard(activity.mPanelLy, activity.inputEdit);
                    activity.hideAddPanel();
                }
            }
        }
    }
}
