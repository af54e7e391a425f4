/*
 * Fills an incoming text bubble. ReceiveMessageHolder sets the sender views first; then the
 * content is formatted, given link spans by linkify, coloured by isNeedBack and queued for a read
 * receipt. contentView is protected, so subclasses share it.
 */
package com.belrebex.qoffice.biz.im.message;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belrebex.framework.vo.im.MessageVo;
import com.belrebex.qoffice.util.DraftFormatter;
import com.belrebex.uban.R;

/**
 * Incoming text bubble. Shown means read, so a text that asks for a receipt is queued for one.
 */
public class TextReceiveHolder extends ReceiveMessageHolder {
    protected TextView contentView;

    public TextReceiveHolder(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        View view = View.inflate(context, R.layout.chat_receive_message, null);
        initReceiveViews(view);
        contentView = (TextView) view.findViewById(R.id.message_receive_content);
        return view;
    }

    @Override
    protected void bindItem(int position, MessageVo vo) {
        super.bindItem(position, vo);
        // DraftFormatter formats the content first, so linkify works on the formatted text.
        contentView.setText(DraftFormatter.format(context, vo.content));
        contentView.setTag(vo);
        contentView.setOnLongClickListener(longClickListener);
        // With no context menu the touch listener stays as it was last set.
        if (contextMenu != null) {
            contentView.setOnTouchListener(contextMenu);
        }
        // The holder's context is cast to an Activity here, so it must be one; the spans use it
        // for their dialogs and pages.
        linkify(contentView, (Activity) context, 0);
        // Colour and bubble follow isNeedBack and are set on every bind because rows are reused.
        contentView.setTextColor(context.getResources().getColor(vo.isNeedBack ? R.color.s_red_color : R.color.s_text_main_color));
        contentView.setBackgroundResource(vo.isNeedBack ? R.drawable.xx_qp_im_back : R.drawable.xx_qp_br);
        addPendingRead(vo);
    }
}
