/*
 * A TextView, created only from XML since it has just the attrs constructor, that shows a step
 * count as text formatted by CommonUtils.formatThousands.
 */
package com.belrebex.qoffice.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belrebex.qoffice.util.CommonUtils;

public class PedometerScrollTxt extends TextView {

	public PedometerScrollTxt(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setStep(int step) {
		setText(CommonUtils.formatThousands(step));
	}
}
