/*
 * Receives the conversation id from an asynchronous chat-creation request made by
 * SelectPersonActivity, opens that chat and closes the picker. On failure it only hides progress
 * and leaves the picker open.
 */
package com.belrebex.qoffice.biz.contacts;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;

class ChatDetailCallback extends DataCallback {
    final SelectPersonActivity activity;

    ChatDetailCallback(SelectPersonActivity selectpersonactivity, Context context) {
        super(context);
        activity = selectpersonactivity;
    }

    @Override
    public void onDataSuccess(Object obj)
    {
        onChatCreated((String)obj);
    }

    public void onChatCreated(String s)
    {
        activity.dismissProgress();
        // For selectType 15, the static forwardShareVo is placed on ChatDetailActivity before that
        // activity starts.
        if(activity.selectType == 15)
        {
            ChatDetailActivity.sharedMailShare = SelectPersonActivity.forwardShareVo;
        }
        ChatDetailActivity.startByCid(activity, s, 2);
        activity.finish();
    }

    @Override
    public void onException(int i, String s)
    {
        super.onException(i, s);
        activity.dismissProgress();
    }
}
