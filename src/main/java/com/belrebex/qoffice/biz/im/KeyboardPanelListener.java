/*
 * Receives the keyboard switch utility's show and hide reports on behalf of ChatDetailActivity.
 */
package com.belrebex.qoffice.biz.im;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;

/**
 * When the keyboard comes up the chat scrolls to its last message.
 */
class KeyboardPanelListener implements KeyboardUtil.OnKeyboardShowingListener {
    final ChatDetailActivity activity;

    KeyboardPanelListener(ChatDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardShowing(boolean isShowing) {
        // Hiding is ignored; only a report that the keyboard is showing starts the delayed scroll.
        if (isShowing) {
            activity.scrollToBottomDelayed();
        }
    }
}
