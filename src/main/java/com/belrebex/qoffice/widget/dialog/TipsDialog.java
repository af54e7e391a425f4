/*
 * Shows one of three text views, chosen by a style from 1 to 3. The constructor validates the
 * style, inflates the layout and then applies the style, so the views exist before setStyle
 * touches them. setText writes into whichever view the current style shows and returns the dialog
 * for chaining.
 */
package com.belrebex.qoffice.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belrebex.uban.R;

/**
 * 轻提示框
 */
public class TipsDialog extends Dialog {

	public static final int STYLE_LINE1 = 1;
	public static final int STYLE_LINE2 = 2;
	public static final int STYLE_LINE3 = 3;

	private static final int MIN_STYLE = 1;

	private static final int MAX_STYLE = 3;

	private TextView line1View;
	private TextView line2View;
	private TextView numView;

	private int style;

	public TipsDialog(Context context, int style) {
		super(context, R.style.tips_dialog);
		// Validated first, so a bad style throws before any layout work.
		validateStyle(style);
		initViews();
		setStyle(style);
	}

	private void initViews() {
		setContentView(R.layout.dialog_tips);
		line1View = (TextView) findViewById(R.id.tv_line1_tips);
		line2View = (TextView) findViewById(R.id.tv_line2_tips);
		numView = (TextView) findViewById(R.id.tv_num_tips);
	}

	public int getStyle() {
		return style;
	}

	public synchronized void setStyle(int style) {
		validateStyle(style);
		// The field starts at 0, which matches no valid style, so the constructor's call always
		// hides the other views and shows one.
		if (this.style != style) {
			this.style = style;
			hideAllViews();
			if (this.style == TipsDialog.STYLE_LINE1) {
				line1View.setVisibility(View.VISIBLE);
			}
			if (this.style == TipsDialog.STYLE_LINE2) {
				line2View.setVisibility(View.VISIBLE);
			}
			if (this.style == TipsDialog.STYLE_LINE3) {
				numView.setVisibility(View.VISIBLE);
			}
		}
	}

	private void hideAllViews() {
		line1View.setVisibility(View.GONE);
		line2View.setVisibility(View.GONE);
		numView.setVisibility(View.GONE);
	}

	public TipsDialog setText(String text) {
		if (style == STYLE_LINE1) {
			line1View.setText(text);
		}
		if (style == STYLE_LINE2) {
			line2View.setText(text);
		}
		if (style == STYLE_LINE3) {
			numView.setText(text);
		}
		return this;
	}

	private void validateStyle(int style) {
		// Accepts 1 to 3 inclusive; for example, 0 or 4 throws IllegalArgumentException.
		if (style > MAX_STYLE || style < MIN_STYLE) {
			throw new IllegalArgumentException("Invalid style");
		}
	}
}
