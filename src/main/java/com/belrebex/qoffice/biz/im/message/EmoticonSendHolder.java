/*
 * Fills an outgoing emoticon row. bindItem lets SendMessageHolder set the send state, tags the
 * image for the long-click menu and picks the loader by the message's class. Unlike the incoming
 * row it queues no read receipt.
 */
package com.belrebex.qoffice.biz.im.message;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.framework.vo.im.MessageVo;
import com.belrebex.framework.vo.im.SmileMessageVo;
import com.belrebex.uban.R;

/**
 * Outgoing emoticon: a bundled one named by the content (type 4) or one of the file
 * service (type 12).
 */
public class EmoticonSendHolder extends SendMessageHolder {
    private SimpleDraweeView emoticonView;

    public EmoticonSendHolder(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        View view = View.inflate(context, R.layout.chat_send_emoticon, null);
        initSendViews(view);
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
    }
}
