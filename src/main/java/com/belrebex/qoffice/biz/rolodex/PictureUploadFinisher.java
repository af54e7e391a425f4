/*
 * Runs after the picture loads finish and gathers the paths of the pictures that loaded. It shows
 * an upload-error toast when fewer loaded than were requested, passes any loaded paths to
 * saveAndUploadCards and then dismisses the progress indicator.
 */
package com.belrebex.qoffice.biz.rolodex;

import com.dragon.freeza.util.ToastUtils;
import com.belrebex.framework.vo.im.PictureVo;
import com.belrebex.uban.R;

import java.util.ArrayList;

class PictureUploadFinisher implements Runnable {
	final PictureUploadWaiter waiter;

	PictureUploadFinisher(PictureUploadWaiter waiter) {
		this.waiter = waiter;
	}

	@Override
	public void run() {
		ArrayList<String> paths = new ArrayList<String>();
		for (PictureVo path : waiter.pictures) {
			if (path != null) {
				paths.add(path.getPath());
			}
		}
		// Example: with 3 requested paths and 2 loaded, the toast shows and the 2 loaded paths are
		// still uploaded.
		if (paths.size() < waiter.paths.length) {
			ToastUtils.show(waiter.activity, R.string.error_upload);
		}
		// If nothing loaded, the upload is skipped, but the progress indicator is still dismissed
		// below.
		if (paths.size() > 0) {
			String[] array = paths.toArray(new String[paths.size()]);
			waiter.activity.saveAndUploadCards(array);
		}
		waiter.activity.dismissProgress();
	}

}
