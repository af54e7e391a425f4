/*
 * Supplies ModeCardHolder with what an approval card needs: the root view id, the icon, and the
 * approval's apply description as the text.
 */
package com.belrebex.qoffice.biz.im.message;

import android.content.Context;

import com.belrebex.framework.vo.im.ApproveMessageVo;
import com.belrebex.framework.vo.im.MessageVo;
import com.belrebex.uban.R;

/**
 * An approval in either direction with its description; a tap opens the approval.
 */
public class ApproveHolder extends ModeCardHolder {
    public ApproveHolder(Context context) {
        super(context);
    }

    @Override
    int routeId(boolean send) {
        return R.id.chat_assistant_root;
    }

    @Override
    int iconRes() {
        return R.string.icon_font_shezhi;
    }

    @Override
    String cardText(MessageVo vo) {
        // Null when the message is not an ApproveMessageVo or carries no approval.
        return vo instanceof ApproveMessageVo && ((ApproveMessageVo) vo).approveVo != null
                ? ((ApproveMessageVo) vo).approveVo.getApplyDesc() : null;
    }
}
