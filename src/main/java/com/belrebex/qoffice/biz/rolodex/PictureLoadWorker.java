/*
 * Loads one picture, the one at its index in a shared path array, and stores it in the same slot
 * of a shared PictureVo array, then counts down a shared latch so that a waiter can tell when the
 * workers are done.
 */
package com.belrebex.qoffice.biz.rolodex;

import com.belrebex.framework.vo.im.PictureVo;
import com.belrebex.qoffice.util.PictureLoader;

import java.util.concurrent.CountDownLatch;

class PictureLoadWorker implements Runnable {
	final ActUploadList activity;
	final String[] paths;
	final int index;
	final PictureVo[] pictures;
	final CountDownLatch latch;

	PictureLoadWorker(ActUploadList activity, String[] paths, int index,
			PictureVo[] pictures, CountDownLatch latch) {
		this.activity = activity;
		this.paths = paths;
		this.index = index;
		this.pictures = pictures;
		this.latch = latch;
	}

	@Override
	public void run() {
		String path = paths[index];
		PictureVo pic = PictureLoader.loadImage(activity, path);
		// A failed load leaves the slot null, and the finisher later counts that null as a failed
		// upload.
		if (pic != null) {
			pictures[index] = pic;
		}
		// The count drops after a null result too, so the waiter is released once each index has
		// been tried.
		latch.countDown();
	}

}
