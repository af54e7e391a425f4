package com.belrebex.qoffice.biz.im;

import android.view.MotionEvent;
import android.view.View;

import cn.dreamtobe.kpswitch.b.a;

class PanelTouchListener implements View.OnTouchListener {
    final ChatDetailActivity activity;

    PanelTouchListener(ChatDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.hideAddPanel();
        activity.hidePicShortcut();
        activity.hideEmojPanel();
        activity.hideAudioPanel();

        activity.hideExtraViews();

        //隐藏面板
		a.b(activity.mPanelLy);
        return false;
    }
}
