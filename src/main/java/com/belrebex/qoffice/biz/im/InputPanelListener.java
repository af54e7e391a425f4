/*
 * Routes events from the input fragment to the chat activity. onViewReady sets up the input
 * fragment and then the conversation state, in that order. The account tab clears the input area.
 * The send and Yb buttons map to sending the typed text and to toggling important mode.
 */
package com.belrebex.qoffice.biz.im;

import android.view.View;

import com.belrebex.qoffice.biz.im.fragment.InputFragment;

class InputPanelListener implements InputFragment.InputCallback {

    final ChatDetailActivity activity;

    InputPanelListener(ChatDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAccountTabSelected() {
        // 隐藏加号、图片、表情选择面板，键盘
        activity.mAddGridView.setVisibility(View.GONE);
        activity.hidePicShortcut();
        activity.hideEmojPanel();
        activity.hideAudioPanel();
        activity.hideKeyboard();
    }

    @Override
    public void onViewReady() {
        activity.initInputFragment();
        activity.initConversationState();
    }

    @Override
    public void onYbClick() {
        activity.toggleImportantMode();
    }

    @Override
    public void onSendClick() {
        activity.sendInputText();
    }
}
