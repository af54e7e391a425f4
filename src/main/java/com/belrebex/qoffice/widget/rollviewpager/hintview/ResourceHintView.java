/*
 * Builds indicator drawables from two drawable resources and can scale each one to a square of a
 * given pixel size. To scale, it draws the resource into a bitmap at its intrinsic size, then
 * copies that bitmap through a scale matrix into a new BitmapDrawable. ShapeHintView calls both
 * create methods once per init.
 */
package com.belrebex.qoffice.widget.rollviewpager.hintview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;

import com.belrebex.qoffice.widget.rollviewpager.DensityUtil;

/**
 * 资源指示视图
 */
public class ResourceHintView extends ShapeHintView {
	
	private int selectedResId;

	private int normalResId;

	/**
	 * Target edge length in pixels. Zero or a negative value keeps the resource at its own size.
	 */
	private int size;

	public ResourceHintView(Context context, @DrawableRes int selectedResId, @DrawableRes int normalResId) {
		// The default edge is 32dp, converted to pixels.
		this(context, selectedResId, normalResId, DensityUtil.dpToPx(context, 32));
	}

	public ResourceHintView(Context context, @DrawableRes int selectedResId, @DrawableRes int normalResId, int size) {
		super(context);
		this.selectedResId = selectedResId;
		this.normalResId = normalResId;
		this.size = size;
	}

	@Override
	public Drawable createSelectedDrawable() {
		Drawable drawable = getContext().getResources().getDrawable(selectedResId);
		return size > 0 ? scaleDrawable(drawable, size, size) : drawable;
	}

	@Override
	public Drawable createNormalDrawable() {
		Drawable drawable = getContext().getResources().getDrawable(normalResId);
		return size > 0 ? scaleDrawable(drawable, size, size) : drawable;
	}


	/**
	 * 缩放drawable
	 */
	private Drawable scaleDrawable(Drawable drawable, int newWidth, int newHeight) {

		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();

		Bitmap oldbmp = toBitmap(drawable);

		// 创一个筐
		Matrix matrix = new Matrix();
		// The scale factors map the intrinsic size onto the target. For example, a 64x64 resource
		// with a target of 32 gives 0.5 on each axis.
		float scaleWidht = ((float) newWidth / width);
		float scaleHeight = ((float) newHeight / height);
		matrix.postScale(scaleWidht, scaleHeight);

		// The true flag turns on filtering while the bitmap is resampled.
		Bitmap newBitmap = Bitmap.createBitmap(oldbmp, 0, 0, width, height, matrix, true);
		return new BitmapDrawable(null, newBitmap);
	}

	/**
	 * Drawable转成Bitmap
	 */
	private Bitmap toBitmap(Drawable drawable) {
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		// Opaque drawables get the smaller RGB_565 config. Anything that may show transparency
		// keeps an alpha channel in ARGB_8888.
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
						: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		// Bounds must be set before draw so that the drawable fills the whole bitmap.
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}
}
