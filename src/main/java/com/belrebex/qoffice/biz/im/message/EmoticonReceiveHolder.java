/*
 * Fills an incoming emoticon row. bindItem lets ReceiveMessageHolder fill the sender views, tags
 * the image for the long-click menu and picks the loader by the message's class. Last it queues
 * the message for a read receipt, so a shown emoticon counts as read.
 */
package com.belrebex.qoffice.biz.im.message;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.framework.vo.im.MessageVo;
import com.belrebex.framework.vo.im.SmileMessageVo;
import com.belrebex.uban.R;

/**
 * Incoming emoticon: a bundled one named by the content (type 4) or one of the file
 * service (type 12).
 */
public class EmoticonReceiveHolder extends ReceiveMessageHolder {
    private SimpleDraweeView emoticonView;

    public EmoticonReceiveHolder(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        View view = View.inflate(context, R.layout.chat_receive_emoticon, null);
        initReceiveViews(view);
        emoticonView = (SimpleDraweeView) view.findViewById(R.id.chat_emoticon);
        return view;
    }

    @Override
    protected void bindItem(int position, MessageVo vo) {
        super.bindItem(position, vo);
        // longClickListener reads the message back from this tag.
        emoticonView.setTag(vo);
        emoticonView.setOnLongClickListener(longClickListener);
        // Only a SmileMessageVo is loaded as a file service emoticon; every other message is
        // treated as a bundled one named by its content.
        if (vo instanceof SmileMessageVo) {
            loadSmile((SmileMessageVo) vo, emoticonView);
        } else {
            loadLocalEmoticon(vo.content, emoticonView);
        }
        // Runs on every bind, after the image is set up.
        addPendingRead(vo);
    }
}
