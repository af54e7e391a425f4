/*
 * Gives ModeCardHolder the cloud disk route ids and icon. The row's direction comes from the mode
 * set before createView, and the card shows only the file name.
 */
package com.belrebex.qoffice.biz.im.message;

import android.content.Context;

import com.belrebex.framework.vo.im.MessageVo;
import com.belrebex.uban.R;

/**
 * A cloud disk file sent in either direction, named by the content; a tap opens the file.
 */
public class FileHolder extends ModeCardHolder {
    public FileHolder(Context context) {
        super(context);
    }

    @Override
    int routeId(boolean send) {
        return send ? R.id.message_send_disk : R.id.message_receive_disk;
    }

    @Override
    int iconRes() {
        return R.string.icon_font_youcun;
    }

    @Override
    String cardText(MessageVo vo) {
        // Null leaves no second line under the name.
        return null;
    }
}
