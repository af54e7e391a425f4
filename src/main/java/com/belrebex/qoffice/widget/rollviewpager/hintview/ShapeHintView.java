/*
 * Shows a row of ImageView dots that marks which page of a pager is visible. init rebuilds the row
 * for a page count and an alignment code and takes the two drawables from the subclass. setCurrent
 * moves the highlight by swapping backgrounds between the old dot and the new one. init must run
 * before setCurrent, because setCurrent indexes the array that init creates.
 */
package com.belrebex.qoffice.widget.rollviewpager.hintview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belrebex.qoffice.widget.rollviewpager.PageIndicator;

/**
 * 形状hint视图基类
 * 子类可以实现自己的选中形状和未选中形状
 */
public abstract class ShapeHintView extends LinearLayout implements PageIndicator {

	private int pageCount = 0;

	/**
	 * Index of the dot now drawn as selected. setCurrent gives it the normal drawable back before
	 * it highlights the next one.
	 */
	private int currentIndex = 0;	// 当前指向

	private ImageView[] indicators;

	private Drawable selectedDrawable;

	private Drawable normalDrawable;

	public ShapeHintView(Context context) {
		super(context);
	}

	public ShapeHintView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void init(int pageCount, int hintPadding) {
		removeAllViews();
		currentIndex = 0;
		setOrientation(HORIZONTAL);

		// Alignment code: 0 is left, 1 is centred, 2 is right. Any other value leaves the gravity
		// as it was.
		switch (hintPadding) {
			case 0:
				setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				break;

			case 1:
				setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				break;

			case 2:
				setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				break;

			default:
				break;
		}

		this.pageCount = pageCount;
		indicators = new ImageView[pageCount];

		// All dots share one drawable instance of each kind.
		selectedDrawable = createSelectedDrawable();
		normalDrawable = createNormalDrawable();

		for (int i = 0; i < pageCount; i++) {
			indicators[i] = new ImageView(getContext());

			LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// These margins are raw pixels, not dp.
			layoutParams.setMargins(10, 0, 10, 0);
			indicators[i].setLayoutParams(layoutParams);

			indicators[i].setBackgroundDrawable(normalDrawable);
			addView(indicators[i]);
		}

		// With zero pages this call returns at the range check, because 0 > -1.
		setCurrent(0);
	}

	@Override
	public void setCurrent(int current) {
		// An out-of-range index is ignored and the highlight stays where it was.
		if (current < 0 || current > pageCount - 1) {
			return;
		}

		indicators[currentIndex].setBackgroundDrawable(normalDrawable);
		indicators[current].setBackgroundDrawable(selectedDrawable);

		currentIndex = current;
	}

	public abstract Drawable createSelectedDrawable();

	public abstract Drawable createNormalDrawable();
}
