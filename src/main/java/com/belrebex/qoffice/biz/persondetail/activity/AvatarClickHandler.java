/*
 * Forwards an avatar tap to the activity's avatar detail screen, passing false, the user name and
 * the uid parsed into a Long.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import com.belrebex.qoffice.widget.AvatarImageView;

class AvatarClickHandler implements AvatarImageView.OnAvatarClickListener {
    final PersonDetailActivity activity;

    AvatarClickHandler(PersonDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAvatarClick() {
        activity.goAvatarDetail(false, activity.userName, Long.valueOf(activity.uid));
    }
}
