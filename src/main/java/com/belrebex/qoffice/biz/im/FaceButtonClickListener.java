/*
 * Toggles the smiley panel under the chat input against the soft keyboard. A visible panel with
 * the keyboard up, or with the face layout gone, is switched to the smiley view. If the face
 * layout is already showing, the keyboard is brought back on the input field and the emoji panel
 * is hidden.
 */
package com.belrebex.qoffice.biz.im;

import android.view.View;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;

class FaceButtonClickListener implements View.OnClickListener {

    final ChatDetailActivity activity;

    FaceButtonClickListener(ChatDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A panel of zero height always takes this branch. It is the only branch that also calls
        // KeyboardUtil.hideKeyboard on the input field before showing the panel.
        if (activity.mPanelLy.getHeight() == 0 || !activity.mPanelLy.isVisible()) {
            KPSwitchConflictUtil.showPanel(activity.mPanelLy);
            KeyboardUtil.hideKeyboard(activity.inputEdit);
            activity.showSmilePanel();
        } else {
            if (activity.mPanelLy.isKeyboardShowing()) {
                KPSwitchConflictUtil.showPanel(activity.mPanelLy);
                activity.showSmilePanel();
            } else {
                // The keyboard is down and the panel is visible, so this tells whether the panel
                // shows the face layout or some other view.
                if (activity.mFaceLayout.getVisibility() == View.GONE) {
                    KPSwitchConflictUtil.showPanel(activity.mPanelLy);
                    activity.showSmilePanel();
                } else {
                    KPSwitchConflictUtil.showKeyboard(activity.mPanelLy, activity.inputEdit);
                    activity.hideEmojPanel();
                }
            }
        }
    }
}
