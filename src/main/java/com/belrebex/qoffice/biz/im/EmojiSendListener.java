/*
 * Sends a big sticker chosen in the picker. With no URL, only the code goes to sendSmile;
 * otherwise code, URL and content go to sendNewSmile. TextUtils.isEmpty counts null as empty, so a
 * null URL also takes the sendSmile path.
 */
package com.belrebex.qoffice.biz.im;

import android.text.TextUtils;

import com.belrebex.qoffice.biz.im.adapter.EmojView.EmojBigSmileFragment;

class EmojiSendListener implements EmojBigSmileFragment.OnBigSmileClickListener {

    final ChatDetailActivity activity;

    EmojiSendListener(ChatDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBigSmileClick(String code, String url, String content) {
        if (TextUtils.isEmpty(url)) {
            activity.sendSmile(code);
        } else {
            activity.sendNewSmile(code, url, content);
        }
    }
}
