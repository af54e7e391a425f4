/*
 * Keeps the name and uid given when the avatar view was built and passes them on at each click.
 */
package com.belrebex.qoffice.biz.im;

import android.view.View;

import com.belrebex.framework.service.friend.SourceEnum;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;

/**
 * A member's avatar in the chat settings opens the member's details.
 */
class AvatarClickListener implements View.OnClickListener {
    final SingleChatDetailActivity activity;
    final String name;
    final String uid;

    AvatarClickListener(SingleChatDetailActivity activity, String name, String uid) {
        this.activity = activity;
        this.name = name;
        this.uid = uid;
    }

    @Override
    public void onClick(View v) {
        // Always opens with an empty third argument and the contacts source, whichever member the
        // avatar belongs to.
        PersonDetailActivity.start(activity, name, uid, "", SourceEnum.SOURCE_CONTACTS);
    }
}
