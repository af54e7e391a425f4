/*
 * Handles taps on the empty note view's how-to-send link. It records the click in two analytics
 * channels, then opens AppConfig.newbieGuideUrl in CommonWebViewActivity using the captured
 * context, which also serves the analytics call.
 */
package com.belrebex.qoffice.widget;

import android.content.Context;
import android.view.View;

import com.belrebex.framework.service.file.DataClick;
import com.belrebex.qoffice.biz.common.CommonWebViewActivity;
import com.belrebex.uban.AppConfig;

class HowToSendClickListener
        implements View.OnClickListener {
    final EmptyNoteView emptyNoteView;
    final Context context;

    HowToSendClickListener(EmptyNoteView emptyNoteView, Context context) {
        this.emptyNoteView = emptyNoteView;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        com.umeng.analytics.MobclickAgent.onEvent(this.context, "uban_blank_howsenduban_click");
        DataClick.onEvent(244);
        CommonWebViewActivity.openDirect(this.context, AppConfig.newbieGuideUrl);
    }
}
