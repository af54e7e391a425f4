/*
 * Shows an open-account card received in a chat, with the receive holder's avatar and name.
 * createView inflates the layout, sets up the base receive views and hands the same view to an
 * OpenAccountCard. bindItem binds the base parts first. For an OpenMessageVo, it then tags the
 * card area with the message, sends clicks to this holder and long presses to the shared listener,
 * and picks a background by isNeedBack.
 */
package com.belrebex.qoffice.biz.im.message;

import android.content.Context;
import android.view.View;

import com.belrebex.framework.vo.im.MessageVo;
import com.belrebex.framework.vo.im.OpenMessageVo;
import com.belrebex.uban.R;

//公众号消息，收到的
public class ReceiveOpenAccountHolder extends ReceiveMessageHolder {
    private View openAccountView;
    private OpenAccountCard openAccountHolder;

    public ReceiveOpenAccountHolder(Context context) {
        super(context);
        openAccountHolder = new OpenAccountCard();
    }

    @Override
    public View createView() {
        View view = View.inflate(context, R.layout.chat_receive_openaccount, null);
        super.initReceiveViews(view);

        openAccountView = view.findViewById(R.id.message_receive_openaccount);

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

            // Without nested account data, the card keeps whatever it showed from an earlier bind.
            if (openVo.openVo != null) {
                openAccountHolder.bind(openVo.openVo.getName(), openVo.openVo.getLogoUrl(),
                        openVo.isNeedBack);
            }

        }
    }

}
