/*
 * Supplies ShapeHintView with two solid-colour dot drawables, one in the selected colour and one
 * in the normal colour, both 4dp square. The base class calls both create methods during init and
 * reuses the results for every indicator.
 */
package com.belrebex.qoffice.widget.rollviewpager.hintview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.belrebex.qoffice.widget.rollviewpager.DensityUtil;

/**
 * 颜色指示视图
 */
public class ColorHintView extends ShapeHintView {

	private int selectedColor;

	private int normalColor;

	/**
	 * Edge length of a dot in dp. Each call converts it to pixels through DensityUtil with this
	 * view's context.
	 */
	private static final int DOT_SIZE = 4;	// dp

	/**
	 * 参数是颜色
	 */
	public ColorHintView(Context context, int selectedColor, int normalColor) {
		super(context);
		this.selectedColor = selectedColor;
		this.normalColor = normalColor;
	}

	@Override
	public Drawable createSelectedDrawable() {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(selectedColor);
		// A corner radius equal to the full edge length rounds the square as far as it can go, so
		// the dot is drawn round.
		drawable.setCornerRadius(DensityUtil.dpToPx(getContext(), DOT_SIZE));
		drawable.setSize(DensityUtil.dpToPx(getContext(), DOT_SIZE), DensityUtil.dpToPx(getContext(), DOT_SIZE));
		return drawable;
	}

	@Override
	public Drawable createNormalDrawable() {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(normalColor);
		drawable.setCornerRadius(DensityUtil.dpToPx(getContext(), DOT_SIZE));
		drawable.setSize(DensityUtil.dpToPx(getContext(), DOT_SIZE), DensityUtil.dpToPx(getContext(), DOT_SIZE));
		return drawable;
	}
}
