/*
 * Runs after the avatar reload started by AvatarCheckCallback completes, and calls
 * handleAvatarLoaded with false plus the holder's avatarKey and userId, reached through the
 * callback, task and holder chain.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import com.belrebex.qoffice.widget.AvatarImageView;

class AvatarRefreshListener implements AvatarImageView.OnImgLoadListener {
   final AvatarCheckCallback callback;

   AvatarRefreshListener(AvatarCheckCallback callback) {
      this.callback = callback;
   }

   @Override
   public void onImgLoaded() {
      PersonDetailActivity.handleAvatarLoaded(this.callback.task.holder.activity, false, this.callback.task.holder.avatarKey, this.callback.task.holder.userId);
   }
}
