/*
 * Logs the tap to two analytics services, then toggles the voice recording panel under the chat
 * input against the soft keyboard. A hidden or zero-height panel is shown with the keyboard
 * hidden. A panel under a showing keyboard, or one whose audio view is gone, switches to the audio
 * view. If the audio view is already shown, the keyboard returns and the audio panel is hidden.
 */
package com.belrebex.qoffice.biz.im;

import android.view.View;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;

import com.belrebex.framework.service.file.DataClick;

class VoiceButtonClickListener implements View.OnClickListener {

    final ChatDetailActivity activity;

    VoiceButtonClickListener(ChatDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Both events are sent on every tap, before any panel state is checked.
        com.umeng.analytics.MobclickAgent.onEvent(activity, "voiceselect_click");
        DataClick.onEvent(116);
        if (activity.mPanelLy.getHeight() == 0 || !activity.mPanelLy.isVisible()) {
            KPSwitchConflictUtil.showPanel(activity.mPanelLy);
            KeyboardUtil.hideKeyboard(activity.inputEdit);
            activity.showAudioPanel();
        } else {
            if (activity.mPanelLy.isKeyboardShowing()) {
                KPSwitchConflictUtil.showPanel(activity.mPanelLy);
                activity.showAudioPanel();
            } else {
                if (activity.audioView.getVisibility() == View.GONE) {
                    KPSwitchConflictUtil.showPanel(activity.mPanelLy);
                    activity.showAudioPanel();
                } else {
                    KPSwitchConflictUtil.showKeyboard(activity.mPanelLy, activity.inputEdit);
                    activity.hideAudioPanel();
                }
            }
        }
    }
}
