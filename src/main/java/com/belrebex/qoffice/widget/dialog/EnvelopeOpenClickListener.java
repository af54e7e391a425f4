/*
 * Confirm-button listener for EnvelopeOpenDialog. It dismisses the dialog first and then calls the
 * dialog's OpenConfirmListener, if one was supplied.
 */
package com.belrebex.qoffice.widget.dialog;

import android.view.View;

class EnvelopeOpenClickListener implements View.OnClickListener {
	final EnvelopeOpenDialog dialog;

	EnvelopeOpenClickListener(EnvelopeOpenDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// When the listener is null, the tap just closes the dialog.
		if(dialog.listener != null){
			dialog.listener.onConfirm();
		}
	}
}
