/*
 * On any touch of the watched view, closes every input panel of the chat screen and the soft
 * keyboard.
 */
package com.belrebex.qoffice.biz.im;

import android.view.MotionEvent;
import android.view.View;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;

class PanelTouchListener implements View.OnTouchListener {
    final ChatDetailActivity activity;

    PanelTouchListener(ChatDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Each of the activity's own panels is hidden first, then the keyboard.
        activity.hideAddPanel();
        activity.hidePicShortcut();
        activity.hideEmojPanel();
        activity.hideAudioPanel();

        activity.hideKeyboard();

        //隐藏面板
		KPSwitchConflictUtil.hidePanelAndKeyboard(activity.mPanelLy);
        // Returning false leaves the touch unconsumed, so the view still handles it as usual, for
        // example for scrolling.
        return false;
    }
}
