/*
 * Works like PhotoPickClickListener but passes codes given by the caller to PhotoUtils: photoCmd
 * when item 0 takes a photo, and albumCmd when item 1 picks from the album.
 */
package com.belrebex.qoffice.biz;

import android.content.DialogInterface;

import com.dragon.freeza.util.PhotoUtils;

 class PhotoPickWithCodesListener implements DialogInterface.OnClickListener {

	final YbCameraBaseActivity activity;
	final int photoCmd;
	final int albumCmd;

	PhotoPickWithCodesListener(YbCameraBaseActivity activity, int photoCmd, int albumCmd) {
		this.activity = activity;
		this.photoCmd = photoCmd;
		this.albumCmd = albumCmd;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case 0: {
				// Keeps the returned Uri in activity.photoUri; any index other than 0 or 1 does
				// nothing.
				activity.photoUri = PhotoUtils.takePhoto(activity, photoCmd);
				break;
			}
			case 1: {
				PhotoUtils.pickFromAlbum(activity, albumCmd);
				break;
			}
		}
	}

}
