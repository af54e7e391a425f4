/*
 * Blurs an avatar bitmap into the profile header background and, for group contacts with a known
 * user id, asks the file manager whether the cached avatar is out of date. The check hashes the
 * bytes Fresco holds on disk under avatarUrl and sends that digest with an AvatarCheckCallback,
 * which reloads the avatar when the answer is true. All state is read from the
 * AvatarBitmapSubscriber holder, and the later callbacks reach back through this task to it.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;

import com.dragon.freeza.util.ByteArrayUtils;
import com.facebook.binaryresource.BinaryResource;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.qoffice.widget.blur.BitmapBlurrer;

class AvatarBackgroundTask implements Runnable {
   final Bitmap bitmap;
   final AvatarBitmapSubscriber holder;

   AvatarBackgroundTask(AvatarBitmapSubscriber holder, Bitmap bitmap) {
      this.holder = holder;
      this.bitmap = bitmap;
   }

   @Override
   @TargetApi(16)
   public void run() {
      // A null blur result leaves the header background as it was.
      Bitmap bg = BitmapBlurrer.getRenderScriptBlurer().blur(this.bitmap);
      if (bg != null) {
         // setBackground exists from API 16, but this branch takes it only above 16, so API 16 and
         // lower use setBackgroundDrawable.
         if (Build.VERSION.SDK_INT > 16) {
            this.holder.activity.headerLayout.setBackground(new BitmapDrawable(bg));
         } else {
            this.holder.activity.headerLayout.setBackgroundDrawable(new BitmapDrawable(bg));
         }
      }

      // The staleness check runs only when all three holder conditions pass; a userId of -1 skips
      // it.
      if (this.holder.showAvatar && this.holder.userId != -1 && this.holder.isGroup) {
         SimpleCacheKey cacheKey = new SimpleCacheKey(this.holder.avatarUrl);

         try {
            BinaryResource res = Fresco.getImagePipelineFactory().getMainDiskStorageCache().getResource(cacheKey);
            if (res != null) {
               byte[] bytes = res.read();
               if (bytes != null) {
                  // A null digest is sent as an empty string, so checkAvatar always gets a
                  // non-null old key.
                  String oldKey = ByteArrayUtils.digest(bytes) != null?ByteArrayUtils.digest(bytes):"";
                  ServiceManager.getInstance().getFileManager().checkAvatar(this.holder.avatarUrl, oldKey, new AvatarCheckCallback(this));
               }
            }
         } catch (Exception e) {
            // Disk-cache and read failures are logged and swallowed: no check is sent, and the
            // blurred background stays.
            e.printStackTrace();
         }

      }
   }
}
