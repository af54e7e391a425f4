/*
 * Shows a notice row. createView inflates the notification layout and keeps its text view;
 * bindItem only sets the content, with no tag or listeners.
 */
package com.belrebex.qoffice.biz.im.message;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belrebex.framework.vo.im.MessageVo;
import com.belrebex.uban.R;

/**
 * A notice in the middle of the chat (type 9: members joined or left, a message was recalled).
 */
public class NotificationSendHolder extends MessageHolder {
    private TextView textView;

    public NotificationSendHolder(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        View view = View.inflate(context, R.layout.chat_notification, null);
        initViews(view);
        textView = (TextView) view.findViewById(R.id.chat_notification_text);
        return view;
    }

    @Override
    protected void bindItem(int position, MessageVo vo) {
        // No super.bindItem and no long-click listener, so a notice row gets none of the shared
        // bubble behaviour.
        textView.setText(vo.content);
    }
}
