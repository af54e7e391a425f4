/*
 * Shows a BonusDialog for a bonus message once its details arrive. MessageHolder.onClick starts
 * the fetch when a received bonus is tapped and passes this callback, and onDataReceived casts the
 * result to BonusInfo.
 */
package com.belrebex.qoffice.biz.im.message;

import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.vo.im.BonusMessageVo;
import com.belrebex.protocol.bonus.BonusInfo;
import com.belrebex.qoffice.biz.flowenvelope.BonusDialog;

class BonusInfoCallback implements ApiCallback {
        BonusInfoCallback(MessageHolder messageHolder, BonusMessageVo bonusMessageVo) {
            this.messageHolder = messageHolder;
            this.bonusMessageVo = bonusMessageVo;
        }
        final MessageHolder messageHolder;
        final BonusMessageVo bonusMessageVo;

        @Override
        public void onDataReceived(Object obj) {
            showBonusDialog((BonusInfo) obj);
        }

        public void showBonusDialog(BonusInfo bonus) {
            long groupId = 0;
            // Chat type 2 passes the message's cid, parsed as a long, as the group id; any other
            // type passes 0. chatType is whatever bindData last stored on the holder.
            if (messageHolder.chatType == 2) {
                groupId = Long.valueOf(bonusMessageVo.getCid());
            }
            BonusDialog dlg = new BonusDialog(messageHolder.context, bonus, groupId);
            dlg.show();
        }

        @Override
        public void onException(int status, String errMsg) {

        }

        @Override
        public void onProgress(Object obj, int currentProgress) {

        }
    }
