/*
 * Holds the logo and name views of an open account card. initViews must run on the inflated row
 * before bind, because bind uses the views it finds.
 */
package com.belrebex.qoffice.biz.im.message;

import android.view.View;
import android.widget.TextView;

import com.belrebex.qoffice.widget.AvatarImageView;
import com.belrebex.uban.R;

/**
 * The open account card inside a shared-account message row: the account's logo and name.
 */
class OpenAccountCard {
    private AvatarImageView logoView;
    private TextView nameView;

    void initViews(View view) {
        logoView = (AvatarImageView) view.findViewById(R.id.openaccount_card_logo);
        nameView = (TextView) view.findViewById(R.id.openaccount_card_name);
    }

    void bind(String name, String logoUrl, boolean isNeedBack) {
        logoView.setOpenAccountAvatar(name, logoUrl);
        nameView.setText(name);
        // Red for a message with isNeedBack, the main text colour otherwise; it is set on every
        // bind because rows are reused.
        nameView.setTextColor(nameView.getResources().getColor(isNeedBack ? R.color.s_red_color : R.color.s_text_main_color));
    }
}
