/*
 * Sent-side twin of the received open-account card. It inflates the send layout, sets up the send
 * holder's views, and lets an OpenAccountCard fill the name, logo and isNeedBack state. bindItem
 * calls the base bind first. Only for an OpenMessageVo does it tag the card area with the message,
 * send clicks to this holder and long presses to the shared listener, and choose the background.
 */
package com.belrebex.qoffice.biz.im.message;

import android.content.Context;
import android.view.View;

import com.belrebex.framework.vo.im.MessageVo;
import com.belrebex.framework.vo.im.OpenMessageVo;
import com.belrebex.uban.R;

//公众号消息，自己发的
public class SendOpenAccountHolder extends SendMessageHolder {
    private View openAccountView;
    private OpenAccountCard openAccountHolder;

    public SendOpenAccountHolder(Context context) {
        super(context);
        openAccountHolder = new OpenAccountCard();
    }

    @Override
    public View createView() {
        View view = View.inflate(context, R.layout.chat_send_openaccount, null);
        super.initSendViews(view);

        openAccountView = view.findViewById(R.id.message_send_openaccount);

        openAccountHolder.initViews(view);

        return view;
    }

    @Override
    protected void bindItem(int position, MessageVo vo) {
        super.bindItem(position, vo);

        if (vo instanceof OpenMessageVo) {
            OpenMessageVo openVo = (OpenMessageVo) vo;
            openAccountView.setTag(openVo);
            openAccountView.setOnClickListener(this);
            openAccountView.setOnLongClickListener(longClickListener);
            if (vo.isNeedBack) {
                openAccountView.setBackgroundResource(R.drawable.xx_qp_im_back);
            } else {
                openAccountView.setBackgroundResource(R.drawable.xx_qp_br);
            }

            // Null nested data skips the card bind, so the card keeps its earlier contents.
            if (openVo.openVo != null) {
                openAccountHolder.bind(openVo.openVo.getName(), openVo.openVo.getLogoUrl(),
                        openVo.isNeedBack);
            }

        }
    }

}
