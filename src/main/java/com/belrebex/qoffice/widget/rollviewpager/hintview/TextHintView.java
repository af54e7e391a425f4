/*
 * Shows the page position as white text of the form "current/total". It is aligned left, centred
 * or right by the same 0/1/2 code that the dot indicators use.
 */
package com.belrebex.qoffice.widget.rollviewpager.hintview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.belrebex.qoffice.widget.rollviewpager.PageIndicator;

/**
 * 文本的hind视图
 */
public class TextHintView extends TextView implements PageIndicator {

	private int pageCount;

	public TextHintView(Context context) {
		super(context);
	}

	public TextHintView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void init(int pageCount, int hintPadding) {
		this.pageCount = pageCount;

		setTextColor(0xffffffff);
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

		setCurrent(0);
	}

	@Override
	public void setCurrent(int current) {
		// The zero-based index becomes one-based, so index 0 of 5 pages shows "1/5". No range
		// check is made here.
		setText((current + 1) + "/" + pageCount);
	}

}
