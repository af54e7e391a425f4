/*
 * Turns a long press on a chat bubble into a context menu, with the activity itself building the
 * menu.
 */
package com.belrebex.qoffice.biz.im;

import android.view.View;

import com.belrebex.framework.service.file.DataClick;

class BubbleLongClickListener implements View.OnLongClickListener {

    final ChatDetailActivity activity;

    BubbleLongClickListener(ChatDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {

        // Touch handling in the selection state is switched off before the menu opens.
        activity.selectionState.setIgnoreTouch(true);
        com.umeng.analytics.MobclickAgent.onEvent(activity, "chatbubble_longpress");
        DataClick.onEvent(118);
        // The activity is registered as the menu creator just before showing, so its context-menu
        // callback fills the menu for this bubble.
        v.setOnCreateContextMenuListener(activity);
        v.showContextMenu();

        return true;
    }
}
