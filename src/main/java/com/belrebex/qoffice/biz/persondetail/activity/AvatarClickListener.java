/*
 * Once the activity's avatar image has loaded, calls PersonDetailActivity.handleAvatarLoaded with
 * true, the activity's own avatarKey and its uid as a Long; AvatarRefreshListener makes the same
 * call with false after a refresh.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import com.belrebex.qoffice.widget.AvatarImageView;

class AvatarClickListener implements AvatarImageView.OnImgLoadListener {
   final PersonDetailActivity activity;

   AvatarClickListener(PersonDetailActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onImgLoaded() {
      PersonDetailActivity.handleAvatarLoaded(this.activity, true, this.activity.avatarKey, Long.valueOf(this.activity.uid));
   }
}
