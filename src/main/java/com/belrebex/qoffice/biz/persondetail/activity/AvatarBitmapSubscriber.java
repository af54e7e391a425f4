/*
 * Receives a decoded avatar bitmap from the Fresco pipeline and posts an AvatarBackgroundTask to
 * the activity's main handler. The task gets a copy of the bitmap plus the avatar details kept in
 * this subscriber's fields. A failure does nothing.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;

import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;

class AvatarBitmapSubscriber extends BaseBitmapDataSubscriber {

	final PersonDetailActivity activity;
	final boolean showAvatar;
	final long userId;
	final boolean isGroup;
	final String avatarUrl;
	final String avatarKey;
	AvatarBitmapSubscriber(PersonDetailActivity activity, boolean showAvatar, long userId, boolean isGroup, String avatarUrl, String avatarKey) {
		this.activity = activity;
		this.showAvatar = showAvatar;
		this.userId = userId;
		this.isGroup = isGroup;
		this.avatarUrl = avatarUrl;
		this.avatarKey = avatarKey;
	}
	
	@Override
	public void onNewResultImpl(@Nullable Bitmap bitmap) {
		// Fresco may release the delivered bitmap once this callback returns, so an immutable copy
		// is made; a null config falls back to ARGB_8888.
		Bitmap copy = bitmap == null ? null : bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
		activity.mainHandler.post(new AvatarBackgroundTask(this, copy));
	}


	@Override
	public void onFailureImpl(DataSource dataSource) {
	}
}
