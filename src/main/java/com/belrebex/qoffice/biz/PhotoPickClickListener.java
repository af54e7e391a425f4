/*
 * Item listener for YbCameraBaseActivity's picture picker: item 0 takes a photo and item 1 opens
 * the album.
 */
package com.belrebex.qoffice.biz;

import android.content.DialogInterface;

import com.dragon.freeza.util.PhotoUtils;

 class PhotoPickClickListener implements DialogInterface.OnClickListener {

	final YbCameraBaseActivity activity;

	PhotoPickClickListener(YbCameraBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0: {
			// Stores the returned Uri in activity.photoUri; indexes other than 0 and 1 do nothing.
			activity.photoUri = PhotoUtils.takePhoto(activity);
			break;
		}
		case 1: {
			PhotoUtils.pickFromAlbum(activity);
			break;
		}
		}
	}

}
