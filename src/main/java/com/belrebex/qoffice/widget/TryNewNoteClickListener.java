/*
 * Handles the empty note view's try button: it records the tap in two analytics channels, then
 * starts AddNewNoteActivity with the captured context.
 */
package com.belrebex.qoffice.widget;

import android.content.Context;
import android.view.View;

import com.belrebex.framework.service.file.DataClick;
import com.belrebex.qoffice.biz.note.AddNewNoteActivity;

class TryNewNoteClickListener
        implements View.OnClickListener {
    final EmptyNoteView emptyNoteView;
    final Context context;

    TryNewNoteClickListener(EmptyNoteView emptyNoteView, Context context) {
        this.emptyNoteView = emptyNoteView;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        com.umeng.analytics.MobclickAgent.onEvent(this.context, "uban_blank_try_click");
        DataClick.onEvent(243);
        AddNewNoteActivity.start(this.context);
    }
}
