/*
 * Blurs a bitmap by scaling it to an eighth of its size and handing that to a BlurEngine. The
 * returned bitmap is therefore smaller than the input. Every overload funnels into blur(bitmap,
 * radius, recycled), with radius 10 and recycled true by default. A null bitmap or any exception
 * yields null.
 */
package com.belrebex.qoffice.widget.blur;

import android.graphics.Bitmap;

import com.belrebex.qoffice.util.BitmapUtils;

public class BitmapBlurrer {

	private BlurEngine engine;

	private BitmapBlurrer(BlurEngine engine) {
		this.engine = engine;
	}

	/**
	 * 获取fastBlurrer实例
	 */
	public static BitmapBlurrer getFastBlurer() {
		return InstanceHolder.fastBlurer;
	}

	/**
	 * 获取RenderScriptBlurer实例
	 */
	public static BitmapBlurrer getRenderScriptBlurer() {
		return InstanceHolder.renderScriptBlurer;
	}

	public Bitmap blur(String path) {
		return blur(path, true);
	}

	public Bitmap blur(String path, boolean recycled) {
		return blur(BitmapUtils.decodeSampledBitmap(path), recycled);
	}

	public Bitmap blur(Bitmap bitmap) {
		return blur(bitmap, true);
	}

	public Bitmap blur(Bitmap bitmap, boolean recycled) {
		return blur(bitmap, 10, recycled);
	}

	public Bitmap blur(Bitmap bitmap, int radius, boolean recycled) {
		try {
			if (bitmap != null) {
				// downscale to 1/8 before blurring
				int width = Math.round(bitmap.getWidth()
						* 1.0F / 8.0F);
				// For example, 1080 by 1920 becomes 135 by 240. Sides under 4 pixels round to 0,
				// which createScaledBitmap rejects, so they end in the catch and return null.
				int height = Math.round(bitmap.getHeight()
						* 1.0F / 8.0F);
				// With recycled true, a mutable copy is scaled instead of the caller's bitmap.
				if (recycled) {
					Bitmap inputBitmap = bitmap.copy(bitmap.getConfig(), true);
					inputBitmap = Bitmap.createScaledBitmap(inputBitmap, width,
							height, false);
					return engine.blur(inputBitmap, radius);
				} else {
					Bitmap inputBitmap = Bitmap.createScaledBitmap(bitmap,
							width, height, false);
					return engine.blur(inputBitmap, radius);
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * The JVM initializes this holder, building both engines, on first access from either getter.
	 */
	private static class InstanceHolder {
		private static BitmapBlurrer fastBlurer = new BitmapBlurrer(
				new FastBlurEngine());
		private static BitmapBlurrer renderScriptBlurer = new BitmapBlurrer(
				new RenderScriptBlurEngine());
	}
}
