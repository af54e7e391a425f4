/*
 * Click listener for the change button of EnvelopeSuccessDialog; it only dismisses that dialog.
 */
package com.belrebex.qoffice.widget.dialog;

import android.view.View;

class EnvelopeSuccessChangeListener implements View.OnClickListener {
	final EnvelopeSuccessDialog dialog;

	EnvelopeSuccessChangeListener(EnvelopeSuccessDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
