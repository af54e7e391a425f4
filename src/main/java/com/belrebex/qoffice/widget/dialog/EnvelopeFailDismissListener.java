/*
 * Click listener that only dismisses the EnvelopeFailDialog it was created with; it is used on
 * that dialog's confirm button.
 */
package com.belrebex.qoffice.widget.dialog;

import android.view.View;

class EnvelopeFailDismissListener implements View.OnClickListener {
	final EnvelopeFailDialog dialog;

	EnvelopeFailDismissListener(EnvelopeFailDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
