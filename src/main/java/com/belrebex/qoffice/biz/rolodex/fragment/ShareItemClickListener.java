/*
 * Handles a tap in the card share dialog: the first item shares the card through the owner's
 * shareInfo, and the second wraps the card as a forward message and opens the chat picker. Both
 * record the tap with two analytics calls, and every tap closes the dialog.
 */
package com.belrebex.qoffice.biz.rolodex.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.belrebex.framework.database.generator.RolodexInfo;
import com.belrebex.framework.service.file.DataClick;
import com.belrebex.framework.vo.im.CardVo;
import com.belrebex.framework.vo.im.ForwardMessageVo;
import com.belrebex.qoffice.biz.im.SelectChatActivity;
import com.belrebex.qoffice.biz.rolodex.cardaction.RolodexHelper;

class ShareItemClickListener implements AdapterView.OnItemClickListener {
    final RolodexInfoFragment owner;

    ShareItemClickListener(RolodexInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        switch (position) {
            case 0:
                DataClick.onEvent(431);
                com.umeng.analytics.MobclickAgent.onEvent(owner.getActivity(), "namecard_detail_share_message");
                owner.shareInfo(owner.cardInfo);
                break;
            case 1:
                DataClick.onEvent(432);
                com.umeng.analytics.MobclickAgent.onEvent(owner.getActivity(), "namecard_detail_share_chat");
                // The view model is converted back to RolodexInfo to read the card id,
                // organisation and name for the forwarded card.
                RolodexInfo rolodexInfo = RolodexHelper.toRolodexInfo(owner.cardInfo);

                CardVo card = new CardVo();
                card.setCardId(rolodexInfo.getCardId());
                card.setOrgName(rolodexInfo.getOrg());
                ForwardMessageVo forwardMessageVo = new ForwardMessageVo();

                forwardMessageVo.setContent(rolodexInfo.getName());
                forwardMessageVo.setType(7);
                forwardMessageVo.setCard(card);

                SelectChatActivity.start(owner.getActivity(), forwardMessageVo, false);
                break;
        }
        // Runs for any position, including ones with no case, so the dialog closes after every
        // tap.
        owner.shareDialog.dismiss();
    }
}
