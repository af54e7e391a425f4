/*
 * Handles the server's staleness answer for AvatarBackgroundTask. A true result drops the user's
 * cached avatar and reloads it, and AvatarRefreshListener reports when the reload finishes;
 * progress and errors are ignored, so a failed check keeps the current avatar.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import com.belrebex.framework.service.ApiCallback;
import com.belrebex.qoffice.widget.AvatarImageView;

class AvatarCheckCallback implements ApiCallback {
   final AvatarBackgroundTask task;

   AvatarCheckCallback(AvatarBackgroundTask task) {
      this.task = task;
   }

   @Override
   public void onDataReceived(Object data) {
      // The payload must be a non-null Boolean, since applyAvatar casts and unboxes it.
      this.applyAvatar((Boolean)data);
   }

   @Override
   public void onProgress(Object data, int progress) {
   }

   @Override
   public void onException(int errCode, String errMsg) {
   }

   public void applyAvatar(Boolean data) {
      if (data.booleanValue()) {
         AvatarImageView avatarView = this.task.holder.activity.avatarView;
         // The entry keyed by the user-id string is removed before loadAvatar runs.
         AvatarImageView.removeCache(String.valueOf(this.task.holder.userId));
         this.task.holder.activity.avatarView.setOnImgLoadListener(new AvatarRefreshListener(this));
         // A userId of 0 or less is passed as null instead of its string form.
         this.task.holder.activity.avatarView.loadAvatar(this.task.holder.avatarKey, this.task.holder.userId <= 0L?null:String.valueOf(this.task.holder.userId));
      }

   }
}
