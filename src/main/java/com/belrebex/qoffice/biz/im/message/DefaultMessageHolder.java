/*
 * Gives ModeCardHolder the mail route ids and icon for messages shown only by their content. A
 * send row routes taps by message_send_mail, an incoming row by message_mail_root.
 */
package com.belrebex.qoffice.biz.im.message;

import android.content.Context;

import com.belrebex.framework.vo.im.MessageVo;
import com.belrebex.uban.R;

/**
 * Any other message, shown by its content. Mail and work log messages open on a tap; the others
 * only show.
 */
public class DefaultMessageHolder extends ModeCardHolder {
    public DefaultMessageHolder(Context context) {
        super(context);
    }

    @Override
    int routeId(boolean send) {
        return send ? R.id.message_send_mail : R.id.message_mail_root;
    }

    @Override
    int iconRes() {
        return R.string.icon_font_fayoujian;
    }

    @Override
    String cardText(MessageVo vo) {
        // Null means the card shows the content title and no second line.
        return null;
    }
}
