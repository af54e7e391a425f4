/*
 * Blocks on the shared latch until the picture workers have counted it down. It then posts a
 * PictureUploadFinisher to the application handler so that the results are processed there. If the
 * wait is interrupted, it only dismisses the progress indicator.
 */
package com.belrebex.qoffice.biz.rolodex;

import com.dragon.freeza.AppContext;
import com.belrebex.framework.vo.im.PictureVo;

import java.util.concurrent.CountDownLatch;

class PictureUploadWaiter implements Runnable {
	final ActUploadList activity;
	final CountDownLatch latch;
	final PictureVo[] pictures;
	final String[] paths;

	PictureUploadWaiter(ActUploadList activity, CountDownLatch latch,
			PictureVo[] pictures, String[] paths) {
		this.activity = activity;
		this.latch = latch;
		this.pictures = pictures;
		this.paths = paths;
	}

	@Override
	public void run() {
		try {
			// await blocks this thread until the latch count reaches zero.
			latch.await();
			AppContext.getInstance().getHandler().post(new PictureUploadFinisher(this));
		} catch (InterruptedException e) {
			// No finisher is posted on this path, so no upload starts.
			activity.dismissProgress();
			e.printStackTrace();
		}
	}

}
