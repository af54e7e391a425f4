/*
 * Click listener for the confirm button of EnvelopeSuccessDialog; like the change button, it only
 * dismisses that dialog.
 */
package com.belrebex.qoffice.widget.dialog;

import android.view.View;

class EnvelopeSuccessConfirmListener implements View.OnClickListener {
	final EnvelopeSuccessDialog dialog;

	EnvelopeSuccessConfirmListener(EnvelopeSuccessDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
