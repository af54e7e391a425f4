/*
 * Delivers a share result to the web page. The "userList" extra goes to the callback registered
 * under "msgshare", or handleShareResult runs when none is registered.
 */
package com.belrebex.qoffice.biz.common;

import android.content.Intent;

import com.belrebex.qoffice.biz.common.jsbridge.CallbackHandler;

import java.util.List;

class ShareCallbackRunnable implements Runnable {

    final CommonWebviewFragment fragment;
    final Intent intent;

    ShareCallbackRunnable(CommonWebviewFragment fragment, Intent intent) {
        this.fragment = fragment;
        this.intent = intent;
    }

    @Override
    public void run() {
        List users = (List)intent.getSerializableExtra("userList");
        CallbackHandler handler = fragment.callbacks.get("msgshare");
        if(handler != null){
            handler.onCallback(users);
        }else{
            fragment.handleShareResult();
        }
        // The callback is removed in both cases, so one registration answers only one share.
        fragment.callbacks.remove("msgshare");
    }
}
