/*
 * Shows a sent text message in a bubble. bindItem runs the base send bind and formats the content
 * with DraftFormatter. It tags the text view with the message for the long-click listener and
 * attaches the context menu as the touch listener when one exists. Text and bubble are then styled
 * by isNeedBack.
 */
package com.belrebex.qoffice.biz.im.message;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belrebex.framework.vo.im.MessageVo;
import com.belrebex.qoffice.util.DraftFormatter;
import com.belrebex.uban.R;

public class SendTextHolder extends SendMessageHolder {
    public TextView contentView;
    public View bubbleLayout;

    public SendTextHolder(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        View view = View.inflate(context, R.layout.chat_send_message, null);
        super.initSendViews(view);

        bubbleLayout = view.findViewById(R.id.message_send_layout);

        contentView = (TextView) view.findViewById(R.id.message_send_content);

        return view;
    }

    @Override
    protected void bindItem(int position, MessageVo vo) {
        super.bindItem(position, vo);

        // bind data
        contentView.setText(DraftFormatter.format(context, vo.content));
        contentView.setTag(vo);
        contentView.setOnLongClickListener(longClickListener);
        // contextMenu can be null. In that case no touch listener is set here, and one set by an
        // earlier bind stays on the view.
        if (contextMenu != null) {
            contentView.setOnTouchListener(contextMenu);
        }

        // isNeedBack gives red text on xx_qp_im_back with linkify mode 2. Otherwise the text
        // is white on xx_qp_me with mode 1.
        if (vo.isNeedBack) {
            // The cast needs the holder's context to be an Activity; any other context throws
            // ClassCastException here.
            linkify(contentView, (Activity) context, 2);
            contentView.setTextColor(context.getResources().getColor(R.color.s_red_color));
            bubbleLayout.setBackgroundResource(R.drawable.xx_qp_im_back);
        } else {
            linkify(contentView, (Activity) context, 1);
            contentView.setTextColor(context.getResources().getColor(R.color.s_white_color));
            bubbleLayout.setBackgroundResource(R.drawable.xx_qp_me);
        }

    }
}
